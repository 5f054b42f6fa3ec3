package kd.bos.portal.util;

import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

/**
 * 系统参数
 */
public class SystemParamConfigUtils {

    /**
     * The GPT home page switch (public parameter "gpthomeswitch"), null when unset.
     */
    public static Boolean getGPTHomeSwitch() {
        Object value = SystemParamServiceHelper.getPublicParameter("gpthomeswitch");
        return value == null ? null : Boolean.valueOf(value.toString());
    }
}
