package quickscene;

/**
 * Data set of the quick-scene server stand-in: what the vehicle offers as triggers and as actions,
 * in the app's language and in English (the US lists), as the JSON text the server sends.
 */
final class Capabilities {
    static final String TRIGGERS = trigger("定时", "时", "分", "车外温度", "高于", "低于", "℃");
    static final String TRIGGERS_US = trigger("Timer", "h", "min", "Outside temperature", "above", "below", "°C");
    static final String ABILITIES = ability("空调", "空调开关", "打开", "关闭", "风量", "档", "车窗", "半开", "全开");
    static final String ABILITIES_US = ability("A/C", "A/C switch", "on", "off", "Fan", " level", "Window", "half open", "open");

    private Capabilities() {
    }

    private static String trigger(String timer, String hour, String minute, String outside, String above, String below, String degree) {
        return """
                [{"index":0,"showType":1,"configurationCode":"","typeIdPosition":[0,10],"conditionName":"%s","defSymbol":0,
                  "defaultSelectPos":[8,0],"conditionOption":[{"numberList":"0_1_23,%s"},{"numberList":"0_1_59,%s"}]},
                 {"index":1,"showType":1,"configurationCode":"TEMP_OUT","typeIdPosition":[1,2],"conditionName":"%s","defSymbol":1,
                  "defaultSelectPos":[8],"symbolOption":{"1":"%s","2":"%s"},"conditionOption":[{"numberList":"-10_5_40,%s"}]}]
                """.formatted(timer, hour, minute, outside, above, below, degree);
    }

    private static String ability(String ac, String acSwitch, String on, String off, String fan, String level,
                                  String window, String half, String open) {
        return """
                [{"funcModelType":1,"funcModelName":"%s","configurationCode":"","capabilityList":[
                   {"groupId":0,"groupName":"%s","groupList":[{"functionId":1001,"funName":"%s","configurationCode":"",
                     "funOption":[{"true":"%s","false":"%s"}],"showType":1,"defaultSelectPos":[0],"funcSignalParameter":[1001]}]},
                   {"groupId":1,"groupName":"%s","groupList":[{"functionId":1006,"funName":"%s","configurationCode":"",
                     "funOption":[{"numberList":"1_1_7,%s"}],"showType":1,"defaultSelectPos":[2],"funcSignalParameter":[1006]}]}]},
                 {"funcModelType":0,"funcModelName":"%s","configurationCode":"WINDOW","capabilityList":[
                   {"groupId":0,"groupName":"%s","groupList":[{"functionId":2001,"funName":"%s","configurationCode":"",
                     "funOption":[{"0":"%s","50":"%s","100":"%s"}],"showType":1,"defaultSelectPos":[0],"funcSignalParameter":[2001]}]}]}]
                """.formatted(ac, acSwitch, acSwitch, on, off, fan, fan, level, window, window, window, off, half, open);
    }
}
