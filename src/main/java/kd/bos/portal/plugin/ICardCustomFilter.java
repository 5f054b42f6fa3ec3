package kd.bos.portal.plugin;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.orm.query.QFilter;

/**
 * 卡片自定义过滤：a card's settings name the implementing class under "filterclass".
 */
public interface ICardCustomFilter {

    void setPageCache(IPageCache pageCache);

    void setFormView(IFormView view);

    void setDataModel(IDataModel model);

    QFilter getCustomFilter();
}
