/*
 * Converts metric lengths to English units when GlobalConfig both supports several length units
 * and has English units selected. Otherwise each public method returns its metric input unchanged.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.GlobalConfig;

/**
 * km/mile/foot/meter单位换算
 */
public class LengthUtils {
    /**
     * mile转km的比例
     */
    private static final double MILE2KM_RATIO = 1.609344;
    /**
     * km转mile的比例
     */
    private static final double KM2MILE_RATIO = 0.6213712;
    /**
     * foot转meter的比例
     */
    private static final double FOOT2METER_RATIO = 0.3048;
    /**
     * meter转foot的比例
     */
    private static final double METER2FOOT_RATIO = 3.2808399;

    /**
     * 单位转换:如果用户设置英语显示，则需要km转mile
     */
    public static double getKmOrMile(double km) {
        if (GlobalConfig.isSupportMulticLengthUnit() && GlobalConfig.isUseEnglishUnit()) {
            // Example: 10 km gives 6.213712 miles.
            return km2mile(km);
        }
        return km;
    }

    /**
     * 单位转换:如果用户设置英语显示，则需要meter转foot
     */
    public static double getMeterOrFoot(double meter) {
        if (GlobalConfig.isSupportMulticLengthUnit() && GlobalConfig.isUseEnglishUnit()) {
            // Example: 100 m gives about 328.084 feet.
            return meter2foot(meter);
        }
        return meter;
    }

    /**
     * 根据metric单位和英语单位，获取传入的unit，
     * @param metricUnit 传入的metric单位
     * @param englishUnit 对应的english单位
     */
    public static int getMetricUnitOrEnglishUnit(int metricUnit, int englishUnit) {
        // Chooses between two caller-supplied unit ids under the same condition as the length
        // conversions.
        if (GlobalConfig.isSupportMulticLengthUnit() && GlobalConfig.isUseEnglishUnit()) {
            return englishUnit;
        }
        return metricUnit;
    }

    private static double km2mile(double km) {
        return km * KM2MILE_RATIO;
    }

    private static double mile2km(double mile) {
        // Example: 1 mile gives 1.609344 km.
        return mile * MILE2KM_RATIO;
    }

    private static double meter2foot(double meter) {
        return meter * METER2FOOT_RATIO;
    }

    private static double foot2meter(double foot) {
        return foot * FOOT2METER_RATIO;
    }
}
