/*
 * Per-session holder of the WebUrlBean DAO, built from the config that DaoMaster registered.
 */
package com.brabenia.ssk.gen;

import com.brabenia.ssk.bean.WebUrlBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig webUrlBeanDaoConfig;

    private final WebUrlBeanDao webUrlBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so each session gets its own identity scope instead of sharing cached entities
        // with other sessions.
        webUrlBeanDaoConfig = daoConfigMap.get(WebUrlBeanDao.class).clone();
        webUrlBeanDaoConfig.initIdentityScope(type);

        webUrlBeanDao = new WebUrlBeanDao(webUrlBeanDaoConfig, this);

        // Registering by entity class lets the session's generic methods find this DAO when given
        // WebUrlBean objects.
        registerDao(WebUrlBean.class, webUrlBeanDao);
    }

    public WebUrlBeanDao getWebUrlBeanDao() {
        return webUrlBeanDao;
    }

}
