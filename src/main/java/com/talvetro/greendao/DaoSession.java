/*
 * Holds one DAO per entity type for a single unit of work over a shared database. The constructor
 * takes the per-DAO configurations registered by the master, clones each so this session owns its
 * own identity cache, builds each DAO over its clone with this session as owner, and registers
 * every DAO under its entity class so the base session's generic methods can route entities to it.
 * The getters return those same DAO instances for the session's whole lifetime, and
 * clearAllIdentityScopes empties every per-entity cache at once, which is the step to take when
 * rows were changed outside these DAOs.
 */
package com.talvetro.greendao;

import com.talvetro.model.AppUpdateInfoModel;
import com.talvetro.model.AvgLoginRetrunInfoModel;
import com.talvetro.model.CommodityItemModel;
import com.talvetro.model.DailySignModel;
import com.talvetro.model.FansModel;
import com.talvetro.model.FollowsModel;
import com.talvetro.model.FriendModel;
import com.talvetro.model.GameDataModel;
import com.talvetro.model.GoodsModel;
import com.talvetro.model.PlatformUserInfoModel;
import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.model.UserAssetInfoModel;
import com.talvetro.model.UserDataModel;
import com.talvetro.model.UserDetailInfoModel;
import com.talvetro.model.UserInfoModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is this session's private copy, and its identity scope is the cache the matching
     * DAO reads and writes; that is why clearAllIdentityScopes works on these fields rather than
     * on the DAOs.
     */
    private final DaoConfig appUpdateInfoModelConfig;
    private final DaoConfig avgLoginRetrunInfoModelConfig;
    private final DaoConfig commodityItemModelConfig;
    private final DaoConfig dailySignModelConfig;
    private final DaoConfig fansModelConfig;
    private final DaoConfig followsModelConfig;
    private final DaoConfig friendModelConfig;
    private final DaoConfig gameDataModelConfig;
    private final DaoConfig goodsModelConfig;
    private final DaoConfig platformUserInfoModelConfig;
    private final DaoConfig profileUserInfoModelConfig;
    private final DaoConfig userAssetInfoModelConfig;
    private final DaoConfig userDataModelConfig;
    private final DaoConfig userDetailInfoModelConfig;
    private final DaoConfig userInfoModelConfig;

    /**
     * Built once in the constructor and shared by every caller of this session, so all of them see
     * the same identity caches.
     */
    private final AppUpdateInfoModelDao appUpdateInfoModelDao;
    private final AvgLoginRetrunInfoModelDao avgLoginRetrunInfoModelDao;
    private final CommodityItemModelDao commodityItemModelDao;
    private final DailySignModelDao dailySignModelDao;
    private final FansModelDao fansModelDao;
    private final FollowsModelDao followsModelDao;
    private final FriendModelDao friendModelDao;
    private final GameDataModelDao gameDataModelDao;
    private final GoodsModelDao goodsModelDao;
    private final PlatformUserInfoModelDao platformUserInfoModelDao;
    private final ProfileUserInfoModelDao profileUserInfoModelDao;
    private final UserAssetInfoModelDao userAssetInfoModelDao;
    private final UserDataModelDao userDataModelDao;
    private final UserDetailInfoModelDao userDetailInfoModelDao;
    private final UserInfoModelDao userInfoModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database for its generic entity methods and transactions.
        super(db);

        // Cloning is needed because daoConfigMap belongs to the master and is passed to every
        // session it opens; setting up the scope on the shared object would let sessions share one
        // cache. If the master registered no config for this class, get returns null and clone
        // throws NullPointerException.
        appUpdateInfoModelConfig = daoConfigMap.get(AppUpdateInfoModelDao.class).clone();
        // With IdentityScopeType.Session this sets up a cache keyed by primary key; the same type
        // is applied to all fifteen configs, so caching is on or off for the whole session.
        appUpdateInfoModelConfig.initIdentityScope(type);

        avgLoginRetrunInfoModelConfig = daoConfigMap.get(AvgLoginRetrunInfoModelDao.class).clone();
        avgLoginRetrunInfoModelConfig.initIdentityScope(type);

        commodityItemModelConfig = daoConfigMap.get(CommodityItemModelDao.class).clone();
        commodityItemModelConfig.initIdentityScope(type);

        dailySignModelConfig = daoConfigMap.get(DailySignModelDao.class).clone();
        dailySignModelConfig.initIdentityScope(type);

        fansModelConfig = daoConfigMap.get(FansModelDao.class).clone();
        fansModelConfig.initIdentityScope(type);

        followsModelConfig = daoConfigMap.get(FollowsModelDao.class).clone();
        followsModelConfig.initIdentityScope(type);

        friendModelConfig = daoConfigMap.get(FriendModelDao.class).clone();
        friendModelConfig.initIdentityScope(type);

        gameDataModelConfig = daoConfigMap.get(GameDataModelDao.class).clone();
        gameDataModelConfig.initIdentityScope(type);

        goodsModelConfig = daoConfigMap.get(GoodsModelDao.class).clone();
        goodsModelConfig.initIdentityScope(type);

        platformUserInfoModelConfig = daoConfigMap.get(PlatformUserInfoModelDao.class).clone();
        platformUserInfoModelConfig.initIdentityScope(type);

        profileUserInfoModelConfig = daoConfigMap.get(ProfileUserInfoModelDao.class).clone();
        profileUserInfoModelConfig.initIdentityScope(type);

        userAssetInfoModelConfig = daoConfigMap.get(UserAssetInfoModelDao.class).clone();
        userAssetInfoModelConfig.initIdentityScope(type);

        userDataModelConfig = daoConfigMap.get(UserDataModelDao.class).clone();
        userDataModelConfig.initIdentityScope(type);

        userDetailInfoModelConfig = daoConfigMap.get(UserDetailInfoModelDao.class).clone();
        userDetailInfoModelConfig.initIdentityScope(type);

        userInfoModelConfig = daoConfigMap.get(UserInfoModelDao.class).clone();
        userInfoModelConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because each DAO takes its
        // identity scope from the config when it is constructed; building one earlier would leave
        // it without the cache this session set up.
        appUpdateInfoModelDao = new AppUpdateInfoModelDao(appUpdateInfoModelConfig, this);
        avgLoginRetrunInfoModelDao = new AvgLoginRetrunInfoModelDao(avgLoginRetrunInfoModelConfig, this);
        commodityItemModelDao = new CommodityItemModelDao(commodityItemModelConfig, this);
        dailySignModelDao = new DailySignModelDao(dailySignModelConfig, this);
        fansModelDao = new FansModelDao(fansModelConfig, this);
        followsModelDao = new FollowsModelDao(followsModelConfig, this);
        friendModelDao = new FriendModelDao(friendModelConfig, this);
        gameDataModelDao = new GameDataModelDao(gameDataModelConfig, this);
        goodsModelDao = new GoodsModelDao(goodsModelConfig, this);
        platformUserInfoModelDao = new PlatformUserInfoModelDao(platformUserInfoModelConfig, this);
        profileUserInfoModelDao = new ProfileUserInfoModelDao(profileUserInfoModelConfig, this);
        userAssetInfoModelDao = new UserAssetInfoModelDao(userAssetInfoModelConfig, this);
        userDataModelDao = new UserDataModelDao(userDataModelConfig, this);
        userDetailInfoModelDao = new UserDetailInfoModelDao(userDetailInfoModelConfig, this);
        userInfoModelDao = new UserInfoModelDao(userInfoModelConfig, this);

        // Maps each entity class to its DAO so generic session calls such as insert(entity) or
        // load(Class, key) find the DAO from the entity's class; an entity class not registered
        // here has no DAO to route to.
        registerDao(AppUpdateInfoModel.class, appUpdateInfoModelDao);
        registerDao(AvgLoginRetrunInfoModel.class, avgLoginRetrunInfoModelDao);
        registerDao(CommodityItemModel.class, commodityItemModelDao);
        registerDao(DailySignModel.class, dailySignModelDao);
        registerDao(FansModel.class, fansModelDao);
        registerDao(FollowsModel.class, followsModelDao);
        registerDao(FriendModel.class, friendModelDao);
        registerDao(GameDataModel.class, gameDataModelDao);
        registerDao(GoodsModel.class, goodsModelDao);
        registerDao(PlatformUserInfoModel.class, platformUserInfoModelDao);
        registerDao(ProfileUserInfoModel.class, profileUserInfoModelDao);
        registerDao(UserAssetInfoModel.class, userAssetInfoModelDao);
        registerDao(UserDataModel.class, userDataModelDao);
        registerDao(UserDetailInfoModel.class, userDetailInfoModelDao);
        registerDao(UserInfoModel.class, userInfoModelDao);
    }
    
    /**
     * Cached objects can go stale when rows change through raw SQL or another session; clearing
     * every scope forces later loads to build fresh objects from the database, while objects
     * already handed out keep their old values.
     */
    public void clearAllIdentityScopes() {
        appUpdateInfoModelConfig.clearIdentityScope();
        avgLoginRetrunInfoModelConfig.clearIdentityScope();
        commodityItemModelConfig.clearIdentityScope();
        dailySignModelConfig.clearIdentityScope();
        fansModelConfig.clearIdentityScope();
        followsModelConfig.clearIdentityScope();
        friendModelConfig.clearIdentityScope();
        gameDataModelConfig.clearIdentityScope();
        goodsModelConfig.clearIdentityScope();
        platformUserInfoModelConfig.clearIdentityScope();
        profileUserInfoModelConfig.clearIdentityScope();
        userAssetInfoModelConfig.clearIdentityScope();
        userDataModelConfig.clearIdentityScope();
        userDetailInfoModelConfig.clearIdentityScope();
        userInfoModelConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, so repeated calls share one DAO
     * and one cache.
     */
    public AppUpdateInfoModelDao getAppUpdateInfoModelDao() {
        return appUpdateInfoModelDao;
    }

    public AvgLoginRetrunInfoModelDao getAvgLoginRetrunInfoModelDao() {
        return avgLoginRetrunInfoModelDao;
    }

    public CommodityItemModelDao getCommodityItemModelDao() {
        return commodityItemModelDao;
    }

    public DailySignModelDao getDailySignModelDao() {
        return dailySignModelDao;
    }

    public FansModelDao getFansModelDao() {
        return fansModelDao;
    }

    public FollowsModelDao getFollowsModelDao() {
        return followsModelDao;
    }

    public FriendModelDao getFriendModelDao() {
        return friendModelDao;
    }

    public GameDataModelDao getGameDataModelDao() {
        return gameDataModelDao;
    }

    public GoodsModelDao getGoodsModelDao() {
        return goodsModelDao;
    }

    public PlatformUserInfoModelDao getPlatformUserInfoModelDao() {
        return platformUserInfoModelDao;
    }

    public ProfileUserInfoModelDao getProfileUserInfoModelDao() {
        return profileUserInfoModelDao;
    }

    public UserAssetInfoModelDao getUserAssetInfoModelDao() {
        return userAssetInfoModelDao;
    }

    public UserDataModelDao getUserDataModelDao() {
        return userDataModelDao;
    }

    public UserDetailInfoModelDao getUserDetailInfoModelDao() {
        return userDetailInfoModelDao;
    }

    /**
     * The DAO whose table is keyed by the text playerId column, with no numeric row id as key.
     */
    public UserInfoModelDao getUserInfoModelDao() {
        return userInfoModelDao;
    }

}
