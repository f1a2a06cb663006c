package standin.navi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The inner engine interfaces of AMap's map classes (map, UI settings, projection, overlays) as
 * objects that do nothing: each method answers its type's default, or another such object where it
 * returns an interface, as a map with no native engine behind it would.
 */
final class NullObjects {

    private static final InvocationHandler HANDLER = new InvocationHandler() {
        public Object invoke(Object proxy, Method method, Object[] args) {
            Class<?> t = method.getReturnType();
            if (method.getName().equals("equals")) {
                return proxy == args[0];
            }
            if (method.getName().equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            if (method.getName().equals("toString")) {
                return "NullObject(" + proxy.getClass().getInterfaces()[0].getSimpleName() + ")";
            }
            if (t == boolean.class) {
                return false;
            }
            if (t == void.class || !t.isPrimitive()) {
                return t.isInterface() ? of(t) : null;
            }
            if (t == char.class) {
                return (char) 0;
            }
            if (t == float.class) {
                return 0f;
            }
            if (t == double.class) {
                return 0d;
            }
            if (t == long.class) {
                return 0L;
            }
            if (t == short.class) {
                return (short) 0;
            }
            if (t == byte.class) {
                return (byte) 0;
            }
            return 0;
        }
    };

    static <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, HANDLER));
    }

    private NullObjects() {
    }
}
