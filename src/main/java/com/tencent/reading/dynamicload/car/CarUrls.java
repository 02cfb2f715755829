/*
 * Holds the fixed web addresses for the car channel's default entry tiles. Each static getter
 * returns one constant unchanged, and the content view assigns them to its four built-in entries
 * as their target URLs.
 */
package com.tencent.reading.dynamicload.car;

public class CarUrls {

    /** 选车 */
    private static final String CAR_BRAND_BASE = "http://brand.autosite.example/car_brand/index.shtml?comefrom=kb";

    /** 车贷 */
    private static final String SECRETARY_BASE = "http://loan.partner.example/secretarytf/index?from=722";

    /** 车城 */
    private static final String MALL_TENCENT_BASE = "http://mall.autosite.example/h5";

    /** 二手车买车 */
    private static final String ESC_YICHE_BASE = "https://usedcar.partner.example/app/?WT.mc_id=app_txxw_qc_esc";


    public static String getCarBrandUrl() {
        return CAR_BRAND_BASE;
    }

    public static String getSecretaryUrl() {
        return SECRETARY_BASE;
    }

    public static String getAutomallUrl() {
        return MALL_TENCENT_BASE;
    }

    public static String getUsedCarUrl() {
        return ESC_YICHE_BASE;
    }

}
