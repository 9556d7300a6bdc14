package retrofit2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** Stand-in for Retrofit's service proxy handler: each API method runs through its ServiceMethod. */
public final class ServiceInvocationHandler implements InvocationHandler {

    private final Retrofit retrofit;

    public ServiceInvocationHandler(Retrofit retrofit, Class<?> service) {
        // The service argument is ignored.
        this.retrofit = retrofit;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        return retrofit.loadServiceMethod(method).invoke(args == null ? new Object[0] : args);
    }
}
