package standins;

import java.io.IOException;

/**
 * Stand-in (not the product's pages) for the H5 pages' host (system property jac.h5.url, and the
 * mall host jac.h5.mall.url): one small HTML page for every route. The page defines the
 * functions that MainActivity calls with loadJavascript (isLogin, showHeader, appLog, toNow,
 * getPictureList, getStatus, getParams, UploadNegative) and calls the app's bridge "js2android"
 * the way MainActivity expects of its pages: it tells the tab it shows, and offers the bridge
 * calls as buttons. The page echoes what the app hands it, so a run shows the bridge at work.
 * Under /webchat/ it serves the online customer service's visitor page (property jac.online.url).
 */
public class H5StandIn extends HttpStandIn {

    @Override
    protected void handle(Request req) throws IOException {
        if (req.path.endsWith(".png")) {
            req.reply(200, "image/png", Png.solid(48, 48, 0x1565C0));
            return;
        }
        req.html(req.path.startsWith("/webchat/") ? webchat() : page(req.path));
    }

    /** The customer service's visitor page: the visitor's messages join the conversation shown. */
    static String webchat() {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>在线客服</title></head><body>\n"
                + "<pre id='chat'></pre><input id='msg'><button onclick='send()'>发送</button>\n"
                + "<script>function send(){var m=document.getElementById('msg');"
                + "document.getElementById('chat').textContent+='访客: '+m.value+'\\n';m.value='';}</script>\n"
                + "</body></html>\n";
    }

    /** The page for a route; the route (path and, in the browser, the #hash) picks the tab. */
    static String page(String path) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + path + "</title></head><body>\n"
                + "<h3 id='route'>" + path + "</h3><pre id='log'></pre>\n"
                + "<button onclick='js2android.checkVersion()'>检查更新</button>\n"
                + "<button onclick='js2android.syncVehicleList()'>同步车辆</button>\n"
                + "<button onclick='js2android.gotoDDP()'>行车记录仪</button>\n"
                + "<button onclick='js2android.startRecordAudio()'>录音</button>"
                + "<button onclick='js2android.stopRecordAudio()'>停止</button>\n"
                + "<button onclick='js2android.gotoMyIndex()'>我的</button>\n"
                + "<button onclick='js2android.logout()'>退出登录</button>\n"
                + "<script>\n"
                + "function log(s){document.getElementById('log').textContent+=s+'\\n';}\n"
                + "var user=null;\n"
                + "function isLogin(u){user=u;log('isLogin '+JSON.stringify(u));}\n"
                + "function showHeader(b){log('showHeader '+b);}\n"
                + "function appLog(){log('appLog');}\n"
                + "function toNow(){log('toNow');}\n"
                + "function getPictureList(){log('getPictureList');}\n"
                + "function getStatus(s){log('getStatus '+s);}\n"
                + "function getParams(p){log('getParams '+p);}\n"
                + "function UploadNegative(p){log('UploadNegative '+JSON.stringify(p));}\n"
                + "var tabs={discover:1,activity:2,wit:2,lovecar:3,mall:4,my:5};\n"
                + "var route=location.pathname+location.hash, tab=0;\n"
                + "for(var k in tabs){if(route.indexOf(k)>=0){tab=tabs[k];}}\n"
                + "document.getElementById('route').textContent=route;\n"
                + "if(window.js2android){if(tab>0){js2android.changeTagBar(String(tab));}js2android.seeTagBar();}\n"
                + "</script></body></html>\n";
    }
}
