/*
 * Serializable model of the promotion payload attached to a welfare task: a list of positions,
 * each holding a list of entries with control, UI and private parts. WelfareTaskReportManager
 * reads only the first entry of the first position. From it, the manager takes the amount and
 * wording from the UI part, the cash or gold mode from the private part and the exposure URL from
 * the control part.
 */
package com.tencent.reading.promotion.redenvelope.welfare;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WelfareRmpData implements Serializable {
    private static final long serialVersionUID = -6277520106282244229L;

    public List<RmpPosData> RmpPosData;

    public static final class RmpPosData implements Serializable {
        private static final long serialVersionUID = -3055093460463434177L;
        public long PosId;
        public List<RmpInfo> list;
    }

    public static final class RmpInfo implements Serializable {
        private static final long serialVersionUID = 4918988124793199864L;
        public RmpCommonInfo RmpCommonInfo;
        public RmpControlInfo RmpControlInfo;
        public RmpUIInfo RmpUIInfo;
        public RmpPrivateInfo RmpPrivateInfo;
    }

    public static final class RmpCommonInfo implements Serializable {
        private static final long serialVersionUID = -8990374909941855711L;

    }

    /**
     * mStatUrl maps a report-kind key to its URLs, "0" for click and "1" for exposure. Both
     * getters return the first URL of that list, or an empty string when the map or the list is
     * missing or empty.
     */
    public static final class RmpControlInfo implements Serializable {
        private final static long serialVersionUID = 3399588205907483780L;
        public static final String KEY_CLICK_REPORT = "0";
        public static final String KEY_EXPOSURE_REPORT = "1";
        public Map<String, List<String>> mStatUrl;

        public String getClickReportUrl() {
            if (mStatUrl != null) {
                List<String> list = mStatUrl.get(KEY_CLICK_REPORT);
                if (list != null && list.size() > 0) {
                    return list.get(0);
                }
            }
            return "";
        }

        public String getExposureReportUrl() {
            if (mStatUrl != null) {
                List<String> list = mStatUrl.get(KEY_EXPOSURE_REPORT);
                if (list != null && list.size() > 0) {
                    return list.get(0);
                }
            }
            return "";
        }
    }

    public static final class RmpUIInfo implements Serializable {
        private static final long serialVersionUID = 5141644174110541212L;
        public String sAdId;
        public String sAdName;
        public int iResourceSize;
        public int iContentType;
        public String sImageUrl;
        /**
         * The manager parses sDesc with StringUtils.parseFloat as the reward amount, and sWording
         * becomes the toast text.
         */
        public String sDesc;
        public String sWording;
        public String sLinkUrl;
    }

    public static final class RmpPrivateInfo implements Serializable {
        private static final long serialVersionUID = 2635446448784080367L;
        //2：现金，其余为金币
        public int iShowMode;

    }
}
