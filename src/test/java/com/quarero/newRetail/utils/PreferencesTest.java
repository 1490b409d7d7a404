/*
 * Exercises the preference helpers under Robolectric with BaseApp as the application. SPUtil
 * stores typed values, lists and clear, and Config.getToken reads the stored token. SPTool flags
 * are checked after init, SPVersion reads the privacy consent that SPUtils writes, and
 * Config.getCurrentEnv reads the host held by ConstantHttp.
 */
package com.quarero.newRetail.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarero.app.common.BaseApp;
import com.quarero.app.common.utils.SPUtils;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.model.HistoryTip;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = BaseApp.class)
public class PreferencesTest {

    @Test
    public void objectsComeBackInTheTypeOfTheirDefaultAndClearWipesThem() {
        // Emptying the static token makes the getToken check below depend on the stored APP_TOKEN
        // value.
        Config.token = "";
        // The default's type decides what is read: false reads a boolean, and 0 on the APP_TSP_ID
        // check reads an int, so 42 comes back as an Integer.
        assertEquals(false, SPUtil.getObject("APP_LOGIN", false));
        SPUtil.putObject("APP_LOGIN", true);
        SPUtil.putObject("APP_TSP_ID", 42);
        SPUtil.putString("APP_TOKEN", "t1");
        assertEquals(true, SPUtil.getObject("APP_LOGIN", false));
        assertTrue(SPUtil.getBoolean("APP_LOGIN"));
        assertEquals(42, SPUtil.getObject("APP_TSP_ID", 0));
        assertEquals("t1", Config.getToken());

        // clear removes every key, so the reads below fall back to their defaults.
        SPUtil.clear();
        assertEquals(false, SPUtil.getObject("APP_LOGIN", false));
        assertEquals("", SPUtil.getString("APP_TOKEN", ""));
    }

    @Test
    public void searchHistoryListSurvivesAndAMissingOneIsEmpty() {
        // A list never stored comes back empty, not null; calling isEmpty on null would throw.
        assertTrue(SPUtil.getList("MAP_SEARCH_HISTORY_ADDRESS").isEmpty());
        HistoryTip tip = new HistoryTip();
        tip.setName("Hefei South");
        tip.setLatitude(31.79);
        SPUtil.putList("MAP_SEARCH_HISTORY_ADDRESS", Collections.singletonList(tip));
        List<HistoryTip> back = SPUtil.getList("MAP_SEARCH_HISTORY_ADDRESS");
        assertEquals("Hefei South", back.get(0).getName());
        // A delta of 0 demands that the double survive storage exactly.
        assertEquals(31.79, back.get(0).getLatitude(), 0);
    }

    @Test
    public void startFlagsConsentAndEnvironmentAreReadWhereTheyAreWritten() {
        // init must come before SPTool's getters and setters.
        SPTool.init(BaseApp.getInstance());
        assertTrue(SPTool.getBoolean("first", true));
        SPTool.saveBoolean("first", false);
        assertFalse(SPTool.getBoolean("first", true));

        assertFalse(SPVersion.isPrivacyAgreed(BaseApp.getInstance()));
        // Writing the key isPrivacyAgreed into the file SPVersion through SPUtils shows where
        // SPVersion.isPrivacyAgreed reads.
        SPUtils.put(BaseApp.getInstance(), "SPVersion", "isPrivacyAgreed", true);
        assertTrue(SPVersion.isPrivacyAgreed(BaseApp.getInstance()));

        ConstantHttp.setHttpHostCurrentGlobal("http://127.0.0.1:1");
        // With currentEnv empty, getCurrentEnv falls back to the global host set just above.
        Config.currentEnv = "";
        assertEquals("http://127.0.0.1:1", Config.getCurrentEnv());
        assertEquals("http://127.0.0.1:1", ConstantHttp.getHttpHostCurrentGlobal());
    }
}
