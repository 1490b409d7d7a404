/*
 * Builds TriggerCapabilityCache objects from server-style JSON decoded by Gson and runs two kinds
 * of check under Robolectric. One finds the capability that matches a scene condition's type and
 * id. The other expands a capability's numberList option into separate value keys, including when
 * an earlier capability has no positions or options.
 */
package com.ts.faerie.android.quickscene.global.cache;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ts.faerie.android.quickscene.model.bean.AutoTriggerCapableBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TriggerCapabilityCacheTest {

    /** A cache for condition C01 holding the capabilities given as the server's JSON. */
    private static TriggerCapabilityCache cacheOf(String capabilities) {
        TriggerCapabilityCache cache = new TriggerCapabilityCache();
        cache.setConditions(Arrays.asList("C01"));
        cache.setTriggerConditionData(new Gson().fromJson(capabilities,
                new TypeToken<List<AutoTriggerCapableBean>>() { }.getType()));
        return cache;
    }

    /** A scene's trigger is found after a capability that has no positions, as the server may list one. */
    @Test
    public void triggerFoundPastACapabilityWithoutPositions() {
        TriggerCapabilityCache cache = cacheOf(
                "[{\"conditionName\":\"到达时间\"},{\"conditionName\":\"车外温度\",\"typeIdPosition\":[2,5]}]");
        SceneContentBean.SceneConditions trigger = new SceneContentBean.SceneConditions();
        trigger.setConditionType(2);
        trigger.setConditionId(5);
        trigger.setConditionValue(Arrays.asList(30));
        // The condition's type 2 and id 5 match the second entry's typeIdPosition [2,5]. The first
        // entry has no typeIdPosition, so the lookup must step past it rather than stop or fail
        // there.
        assertEquals("车外温度", cache.getTriggerCapable(trigger).getConditionName());
    }

    /** A number list is expanded for a capability listed after one without options. */
    @Test
    public void numberListExpandedPastACapabilityWithoutOptions() {
        TriggerCapabilityCache cache = cacheOf(
                "[{\"conditionName\":\"到达时间\"},{\"conditionName\":\"车外温度\",\"typeIdPosition\":[2,5],"
                        + "\"conditionOption\":[{\"numberList\":\"10_10_30,℃\"}]}]");
        // Copying keySet into a list makes the comparison order-sensitive. From "10_10_30,℃" the
        // test expects the keys 10, 20 and 30 in that order, with no "numberList" key left.
        assertEquals(Arrays.asList("10", "20", "30"),
                new ArrayList<>(cache.getData().get(1).getConditionOption().get(0).keySet()));
    }

    /** A number list followed by a fixed option is expanded, and the fixed option stays. */
    @Test
    public void numberListExpandedBeforeAFixedOption() {
        TriggerCapabilityCache cache = cacheOf(
                "[{\"conditionName\":\"车外温度\",\"typeIdPosition\":[2,5],"
                        + "\"conditionOption\":[{\"numberList\":\"10_10_30,℃\",\"40\":\"40℃以上\"}]}]");
        // The fixed key "40" is expected first, with the expanded 10, 20 and 30 after it, so this
        // also pins the key order the cache leaves in the option map.
        assertEquals(Arrays.asList("40", "10", "20", "30"),
                new ArrayList<>(cache.getData().get(0).getConditionOption().get(0).keySet()));
    }
}
