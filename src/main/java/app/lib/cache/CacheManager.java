package app.lib.cache;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiStore;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;

import app.storage.MmkvCacheAdapter;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;
import core.app.common.storage.KeyValueStore;

/**
 * The app's stores. Values by table and key go to the KeyValueStore (MMKV). A config type is
 * served by its generated Imp in com.zenvorio.data.conf (found among {@link #IMPS} by type),
 * loaded once and kept; an interface with no Imp gets a proxy reading its @ConfigGetter and
 * writing its @ConfigSetter names in its @ConfigClass table; another class a plain instance.
 */
public class CacheManager {
    public static final CacheManager INSTANCE = new CacheManager();
    public static final CacheManager instance = INSTANCE;

    /** The generated config classes. */
    private static final String[] IMPS = {
            "AccountConfImp", "AdExpTotalEcpmImp", "AdPlaceSortDataImp", "AppInfoConfImp", "AppPopAdConfImp",
            "AppSaveCountConfImp", "BannerConfImp", "FllowMovieBeanImp", "GuideConfImp", "LikeConfImp",
            "MessageConfImp", "QuitRecommendConfImp", "ReadConfImp", "RewardUnlockConfImp", "RewardUnlockDataImp",
            "SearchHistoryBeanImp", "UnlockConfImp", "UnlockDataImp", "UserInfoBeanImp", "UserReadConfImp",
            "UserSettingConfImp", "VideoHoverBeanImp", "VideoPlayConfImp", "ad.AdConfImp", "ad.AdTouchCacheImp",
            "appconf.AppAdsCfgBeanImp", "appconf.AppCoinCfgBeanImp", "appconf.AppConfDataBeanImp",
            "appconf.AppRefreshCfgBeanImp", "appconf.AppSourceCfgBeanImp", "appconf.AppVideoFreeConfImp",
            "appconf.AppVipCfgBeanImp", "appconf.AppWZConfImp", "appconf.DefaultMenuCfgImp",
            "appconf.HotSplashConfImp", "appconf.TinyInitConfImp",
    };

    private final KeyValueStore store = new MmkvCacheAdapter();
    private final ConcurrentHashMap<Class<?>, Object> configs = new ConcurrentHashMap<>();

    private CacheManager() {
        // Writes from generated Imp classes go to the same MMKV store that get and put use.
        MultiStore.setWriter(store::put);
    }

    // ---- values by table and key ----

    public <T> T get(String tableName, String name, T defaultValue) {
        return store.get(tableName, name, defaultValue);
    }

    public <T> void put(String tableName, String name, T value) {
        store.put(tableName, name, value);
    }

    public <T> void set(String tableName, String name, T value) {
        put(tableName, name, value);
    }

    public void clear(String tableName) {
        store.clear(tableName);
    }

    // ---- config objects ----

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> type) {
        Object config = configs.get(type);
        if (config == null) {
            synchronized (this) {
                // Checked again under the lock, so concurrent callers of one type share a single
                // instance.
                config = configs.get(type);
                if (config == null) {
                    config = create(type);
                    configs.put(type, config);
                }
            }
        }
        return (T) config;
    }

    public <T> T getConfig(Class<T> type) {
        return get(type);
    }

    public <T> T getCache(Class<T> type) {
        return get(type);
    }

    /** Stores a whole object as the config of its type. */
    @SuppressWarnings("unchecked")
    public <T> void put(Class<T> type, T value) {
        // Creates the config first if needed, so the object's kind decides how the value is
        // stored.
        Object config = get(type);
        if (config instanceof IMultiClassData) {
            ((IMultiClassData<T>) config).saveByObj(value);
        } else if (!Proxy.isProxyClass(config.getClass()) && value != null) {
            configs.put(type, value);
        }
    }

    /** A new config object of the type, loaded from its table. */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> type) {
        try {
            for (String imp : IMPS) {
                Class<?> cls;
                try {
                    // The class names above are relative to this package. Missing classes are
                    // skipped.
                    cls = Class.forName("com.zenvorio.data.conf." + imp);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                // The first Imp in list order that implements the type wins.
                if (type.isAssignableFrom(cls)) {
                    IMultiData data = (IMultiData) cls.getDeclaredConstructor().newInstance();
                    // Loaded once here; the instance is then kept in configs.
                    data.loadMulti(true);
                    return (T) data;
                }
            }
            if (type.isInterface()) {
                return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new ConfigHandler(type));
            }
            // A plain class needs a no-arg constructor. A reflection failure becomes an
            // IllegalStateException.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't make config " + type.getName(), e);
        }
    }

    /** Reads and writes an interface's annotated getters and setters in its table. */
    private final class ConfigHandler implements InvocationHandler {
        private final String table;

        ConfigHandler(Class<?> type) {
            ConfigClass cc = type.getAnnotation(ConfigClass.class);
            // Without @ConfigClass the table is the type's simple name.
            table = cc != null ? cc.name() : type.getSimpleName();
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            ConfigGetter getter = method.getAnnotation(ConfigGetter.class);
            ConfigSetter setter = method.getAnnotation(ConfigSetter.class);
            if (getter != null) {
                Object def = defaultOf(method.getReturnType(), getter);
                // A getter whose return type has no default here returns null without reading the
                // store.
                return def == null ? null : get(table, getter.name(), def);
            }
            // A setter is written only with exactly one argument. Otherwise the call falls
            // through.
            if (setter != null && args != null && args.length == 1) {
                put(table, setter.name(), args[0]);
                return null;
            }
            if (method.isDefault()) {
                // Default methods run their own body on the proxy.
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            switch (method.getName()) {
                case "toString":
                    return "config " + table;
                case "hashCode":
                    // Identity-based, which is consistent with equals below.
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    // Unannotated methods return 0, false, "" or null by their return type.
                    return defaultOf(method.getReturnType(), null);
            }
        }

        private Object defaultOf(Class<?> t, ConfigGetter g) {
            if (t == int.class || t == Integer.class) {
                return g != null ? g.defaultInt() : 0;
            } else if (t == boolean.class || t == Boolean.class) {
                return g != null && g.defaultBoolean();
            } else if (t == String.class) {
                return g != null ? g.defaultString() : "";
            } else if (t == long.class || t == Long.class) {
                // Long, float and double defaults all come from defaultInt. For example,
                // defaultInt 3 gives 3L.
                return (long) (g != null ? g.defaultInt() : 0);
            } else if (t == float.class || t == Float.class) {
                return (float) (g != null ? g.defaultInt() : 0);
            } else if (t == double.class || t == Double.class) {
                return (double) (g != null ? g.defaultInt() : 0);
            }
            return null;
        }
    }
}
