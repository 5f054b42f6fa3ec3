package kd.bos.portal.plugin;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dbversion.IndustryVersionInfo;
import kd.bos.dbversion.VersionCaptionInfo;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.lang.Lang;
import kd.bos.license.api.ILicenseService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.utils.ModeTypeUtils;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.portal.service.VersionService;
import kd.bos.portal.service.bo.Version;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.dbversion.IndustryVersionServiceHelper;
import kd.bos.servicehelper.devportal.DevVerifyServiceHelper;
import kd.bos.servicehelper.license.LicenseServiceHelper;

/**
 * 描述：关于插件
 */
public class NewAboutPlugin extends AbstractFormPlugin {
    private static Log logger = LogFactory.getLog(NewAboutPlugin.class);

    private final static String COSMIC_BOS = "cosmic_bos";
    /**
     * Every product number that merely starts with this prefix counts as the constellation
     * component.
     */
    private final static String CCS_PREFIX = "constellation_";
    private final static String COSMIC_PANEL = "cosmic_panel";
    private final static String SPLIT_PANEL = "split_panel"; // 分割线
    private final static String CONSTELLATION_PANEL = "constellation_panel"; // 星云容器

    // 宇宙环境和星云环境的产品id
    private final static String COSMIC_PRODID = "1I6COPY94UBO";
    private final static String CCS_PRODID = "1I6CUBKTC4GY";

    @Override
    public void afterCreateNewData(EventObject e) {
        ILicenseService licenseService = ServiceFactory.getService(ILicenseService.class);
        int modelType = licenseService.getModeType();
        if (modelType == 2) { // 星环
            // 隐藏宇宙和星云信息
            this.getView().setVisible(false, CONSTELLATION_PANEL, SPLIT_PANEL, "cs_lic_v_panel");
            // 获取星环授权信息
            initGalaxyData();
        } else {
            boolean oemEnv = DevVerifyServiceHelper.isOEMEnv();
            if (oemEnv || ModeTypeUtils.isEducation()){ // OEM环境或者教育商用版隐藏掉星云版本
                this.getView().setVisible(false, CONSTELLATION_PANEL, SPLIT_PANEL);
            }
            getView().setVisible(false, "galaxy_panel", "galaxy_split_panel"); // 把星环隐掉
            initData();
        }

        this.getModel().setValue("copyright", String.format(ResManager.loadKDString("示例软件有限公司 版权所有©1993-%s", "AboutPlugin_0", "bos-portal-plugin", new Object[0]), Calendar.getInstance().get(Calendar.YEAR)));
    }

    /**
     * 描述：初始化星环的数据信息
     */
    private void initGalaxyData() {
        IDataModel model = this.getModel();
        // 获取宇宙的版本信息
        IndustryVersionInfo csVersion = IndustryVersionServiceHelper.getVersion(COSMIC_BOS, "kingdee");
        if (csVersion != null) {
            model.setValue("cs_version_num", "V" + removeLastVersion(csVersion.getVersion()));
            model.setValue("cs_version_date", csVersion.getUpgradeTime());
        }
        List<IndustryVersionInfo> galaxyVersions = IndustryVersionServiceHelper.getCaption("kingdee", "starry");
        if (!CollectionUtils.isEmpty(galaxyVersions)) {
            // 取最新的星环版本
            IndustryVersionInfo galaxyVersion = galaxyVersions.stream().max(versionComparator()).get();
            List<VersionCaptionInfo> verCaption = galaxyVersion.getVerCaption();
            if (!CollectionUtils.isEmpty(verCaption)) {
                // The label joins the first caption with the version's third segment, e.g. version
                // 5.0.7 and caption V2.0 give V2.0.7.
                String version = getStarryVersion(galaxyVersion.getVersion(), verCaption.get(0).getCaption());
                model.setValue("galaxy_version_num", version);
            }
            model.setValue("galaxy_version_date", galaxyVersion.getUpgradeTime());
        }
        // 有效期取产品授权截止时间
        Map<String, String> prodMap = LicenseServiceHelper.getProductInfo();
        if (prodMap != null) {
            logger.info("license info:" + JSONObject.toJSONString(prodMap));
            // This single product map's expdate fills both the cosmic and the galaxy expiry
            // fields; nothing is written when it is absent or not a date.
            String data = prodMap.get("expdate");
            if (isValidDate(data)) { // 仅在为有效日期时设置有效期
                model.setValue("cs_expdate", data);
                model.setValue("galaxy_expdate", data);
            }
        }
    }

    /**
     * Orders versions by comparing dot-separated segments as integers from left to right. Extra
     * trailing segments on the longer version count only if one of them is non-zero: 1.2.3 vs 1.2
     * gives 1, 1.2.0 vs 1.2 gives 0, and 1.10 vs 1.9 gives 1. Equal strings short-circuit to 0. A
     * non-numeric segment is logged and also yields 0, so such versions rank as equal.
     */
    private static Comparator<IndustryVersionInfo> versionComparator() {
        return (o1, o2) -> {
            // 1.取最大的那个版本号
            String ver1 = o1.getVersion();
            String ver2 = o2.getVersion();
            if (ver1.equals(ver2)) {
                return 0;
            }
            String[] verArr1 = ver1.split("\\.");
            String[] verArr2 = ver2.split("\\.");
            // maxflag 1 means the first version has more segments. Equal lengths take the else
            // branch, leaving nothing to scan after the loop, so they end in 0.
            int maxflag = 1;
            int minLen = 0;
            if (verArr1.length > verArr2.length) {
                minLen = verArr2.length;
            } else {
                minLen = verArr1.length;
                maxflag = 2;
            }
            try {
                int i;
                for (i = 0; i < minLen; i++) {
                    if (Integer.parseInt(verArr1[i]) - Integer.parseInt(verArr2[i]) > 0) {
                        return 1;
                    }
                    if (Integer.parseInt(verArr1[i]) - Integer.parseInt(verArr2[i]) < 0) {
                        return -1;
                    }
                }
                if (maxflag == 1) {
                    for (int j = minLen; j < verArr1.length; j++) {
                        if (Integer.parseInt(verArr1[j]) > 0) {
                            return 1;
                        }
                    }
                    return 0;
                }
                for (int k = minLen; k < verArr2.length; k++) {
                    if (Integer.parseInt(verArr2[k]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } catch (Exception e) {
                logger.info("versionComparator error", e);
            }
            return 0;
        };
    }

    @Override
    public void afterBindData(EventObject evt) {
        // 国际版版权图片改变
        Lang lang = RequestContext.get().getLang();
        // Simplified and traditional Chinese sessions get the 85x40 logo; every other language
        // gets the 112x40 one.
        Image logo = this.getControl("logo");
        if (Lang.zh_CN.equals(lang) || Lang.zh_TW.equals(lang)) {
            logo.setUrl("/images/pc/other/gycp_logo_85_40.png");
        } else {
            logo.setUrl("/images/pc/other/gycp_logo_112_40.png");
        }
    }

    /**
     * 描述：初始化信息
     */
    private void initData() {
        IDataModel model = this.getModel();
        List<Version> versions = VersionService.getVersionInfos();
        // 记录存在的组件信息，根据不同类型显示
        List<String> products = new ArrayList<>(versions.size());
        //查找宇宙和星云版本号和升级时间
        for (Version version : versions) {
            if (COSMIC_BOS.equals(version.getProductNumber())) {
                model.setValue("cs_version_num", "V" + removeLastVersion(version.getVersion()));
                model.setValue("cs_version_date", version.getUpgradeTime());
                // 记录宇宙组件
                products.add(COSMIC_BOS);
            } else if (version.getProductNumber().startsWith(CCS_PREFIX)) {
                model.setValue("ccs_version_num", "V" + removeLastVersion(version.getVersion()));
                model.setValue("ccs_version_date", version.getUpgradeTime());
                products.add(CCS_PREFIX);
            }
        }

        //去掉没有授权的宇宙或者星云模块
        if (!products.contains(COSMIC_BOS) && products.contains(CCS_PREFIX)) {
            this.getView().setVisible(false, COSMIC_PANEL, SPLIT_PANEL);
        }

        if (!products.contains(CCS_PREFIX)) {
            this.getView().setVisible(false, CONSTELLATION_PANEL, SPLIT_PANEL);
        }

        boolean oemEnv = DevVerifyServiceHelper.isOEMEnv();
        String cosmicProdid = COSMIC_PRODID;
        if (oemEnv) {
            // In an OEM environment the cosmic license is looked up under a different product id,
            // and the cosmic version label is relabelled as the OEM version number.
            cosmicProdid = "20240529000191801";
            // 修改OEM环境宇宙版本为OEM版
            Label label = this.getControl("cs_version_labelap");
            label.setText(ResManager.loadKDString("OEM版本号", "NewAboutPlugin_0", "bos-portal-plugin", new Object[0]));
        }

        List<Map<String, String>> prodMaps = LicenseServiceHelper.getProductInfos();
        logger.info("license info:" + JSONObject.toJSONString(prodMaps));

        //判断宇宙版和星云版是否无限期
        setLicenseVersionAndExpdate(prodMaps, cosmicProdid, "cs_lic_version_num", "cs_expdate", "cs_unlimited");
        setLicenseVersionAndExpdate(prodMaps, CCS_PRODID, "ccs_lic_version_num", "ccs_expdate", "ccs_unlimited");
    }

    /**
     * 描述：设置授权版本号和有效期，无有效期显示无限期
     */
    private void setLicenseVersionAndExpdate(List<Map<String, String>> prodMaps, String prodId, String versionKey, String dateKey, String unlimitedKey) {
        if (CollectionUtils.isEmpty(prodMaps)) {
            return;
        }
        IDataModel model = this.getModel();
        // 判断产品是否无限期
        Optional<Map<String, String>> cosmicOptional = prodMaps.stream().filter(map -> prodId.equals(map.get("prodid"))).findFirst();
        if (cosmicOptional.isPresent()) {
            Map<String, String> prodMap = cosmicOptional.get();
            String licVersion = prodMap.get("productversion");
            model.setValue(versionKey, "V" + licVersion);
            String expdate = prodMap.get("expdateDes");
            // expdateDes holds either a date or a description: a yyyy-MM-dd value goes to the date
            // field, while other text, or null, goes to the unlimited field instead.
            if (isValidDate(expdate)) {
                model.setValue(dateKey, expdate);
            } else {
                model.setValue(unlimitedKey, expdate);
            }
        }
    }

    /**
     * 描述：去掉最后一个版本号
     */
    private String removeLastVersion(String version) {
        if (StringUtils.isNotEmpty(version)) {
            String[] split = version.split("\\.");
            if (split.length == 4) {
                version = String.join(".", Arrays.copyOf(split, split.length - 1));
            }
        }
        return version;
    }

    /**
     * 描述：判断是否为yyyy-mm-dd格式日期
     */
    private boolean isValidDate(String value) {
        if (value == null) {
            return false;
        }
        // 创建一个SimpleDateFormat对象，指定日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // 尝试解析日期字符串
        try {
            // 如果解析成功，则不会抛出异常
            sdf.parse(value);
            return true;
        } catch (Exception e) {
            // Parse failures are logged at info level and return false, so that text is routed
            // away from the date fields.
            logger.info("dataformate error, value:" + value, e);
            return false;
        }
    }

    /**
     * 描述：获取拼接后得的星环版本信息
     * 标题中的版本号+"."+版本号的第三段数字
     */
    private String getStarryVersion(String version, String caption) {
        String[] split = version.split("\\.");
        // Versions with fewer than three segments yield the caption unchanged, e.g. version 5.0
        // with caption V2 gives V2.
        if (split.length >= 3) {
            return caption + "." + split[2];
        }
        return caption;
    }
}
