// Stands in for the EJB 2.x container of the application server (JBoss 4) the beans were deployed in:
// stateful session and BMP entity bean life cycles, homes and EJBObjects as RMI-exported dynamic
// proxies, handles. Bean classes are loaded by name, as a deployment descriptor names them.
package appserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.Handle;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class Container {

    /** A Handle that holds the EJBObject's stub. */
    static class StubHandle implements Handle {
        private final EJBObject stub;
        StubHandle(EJBObject stub) { this.stub = stub; }
        public EJBObject getEJBObject() { return stub; }
    }

    /** The home of one deployed bean: create and find. */
    static class Home implements InvocationHandler {
        final Class<?> beanClass, homeIntf, remoteIntf;
        final boolean entity;
        Remote stub, proxy;
        // live instances stay referenced here, or DGC would unexport them
        final List<Instance> sessions = new ArrayList<>();
        final Map<Object, Instance> entities = new HashMap<>();
        Object finder;   // pooled entity instance that runs the finders

        Home(String beanClass, Class<?> homeIntf, Class<?> remoteIntf) throws Exception {
            this.beanClass = Class.forName(beanClass);
            this.homeIntf = homeIntf;
            this.remoteIntf = remoteIntf;
            this.entity = EntityBean.class.isAssignableFrom(this.beanClass);
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            if (m.getDeclaringClass() == Object.class) return objectMethod(this, proxy, m, args);
            String name = m.getName();
            try {
                if (name.equals("create")) return create(m, args);
                if (name.startsWith("find")) return find(m, args);
            } catch (Throwable t) {
                throw declared(m, t);
            }
            throw new RemoteException(name + " is not supported by the stand-in container");
        }

        synchronized Object create(Method m, Object[] args) throws Throwable {
            Instance inst = new Instance(this, beanClass.getDeclaredConstructor().newInstance());
            if (entity) {
                ((EntityBean) inst.bean).setEntityContext(inst.context(EntityContext.class));
                Object pk = call(inst.bean, "ejbCreate", m.getParameterTypes(), args);
                if (pk == null) throw new CreateException(beanClass.getName() + ".ejbCreate returned no key");
                inst.pk = pk;
                callIfPresent(inst.bean, "ejbPostCreate", m.getParameterTypes(), args);
                ((EntityBean) inst.bean).ejbStore();
                entities.put(pk, inst);
            } else {
                ((SessionBean) inst.bean).setSessionContext(inst.context(SessionContext.class));
                call(inst.bean, "ejbCreate", m.getParameterTypes(), args);
                callIfPresent(inst.bean, "ejbPostCreate", m.getParameterTypes(), args);
                sessions.add(inst);
            }
            return inst.export();
        }

        synchronized Object find(Method m, Object[] args) throws Throwable {
            if (finder == null) {
                finder = beanClass.getDeclaredConstructor().newInstance();
                ((EntityBean) finder).setEntityContext(new Instance(this, finder).context(EntityContext.class));
            }
            String ejbName = "ejbF" + m.getName().substring(1);
            Object pk;
            synchronized (finder) {
                pk = call(finder, ejbName, m.getParameterTypes(), args);
            }
            if (pk == null) throw new ObjectNotFoundException(beanClass.getName() + ": no row for " + args[0]);
            Instance inst = entities.get(pk);
            if (inst == null) {
                inst = new Instance(this, null);   // activated on its first business call
                inst.pk = pk;
                entities.put(pk, inst);
                inst.export();
            }
            return inst.stub;
        }

        synchronized void removed(Instance inst) {
            sessions.remove(inst);
            if (entities.get(inst.pk) == inst) entities.remove(inst.pk);
        }
    }

    /** One bean instance behind its EJBObject; one call at a time. */
    static class Instance implements InvocationHandler {
        final Home home;
        Object bean;
        Object pk;
        Remote stub, proxy;
        boolean removed;

        Instance(Home home, Object bean) { this.home = home; this.bean = bean; }

        Remote export() throws RemoteException {
            proxy = (Remote) Proxy.newProxyInstance(home.remoteIntf.getClassLoader(),
                                                    new Class<?>[] { home.remoteIntf }, this);
            stub = UnicastRemoteObject.exportObject(proxy, 0);
            return stub;
        }

        /** The bean's context: the primary key and the EJBObject are all the beans ask for. */
        <T> T context(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getPrimaryKey": return pk;
                        case "getEJBObject": return stub;
                        case "getEJBHome": return home.stub;
                        case "toString": return type.getSimpleName() + " of " + home.beanClass.getName();
                        case "hashCode": return System.identityHashCode(p);
                        case "equals": return p == a[0];
                        default: throw new IllegalStateException(m.getName() + " is not supported by the stand-in container");
                    }
                }));
        }

        public synchronized Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            if (m.getDeclaringClass() == Object.class) return objectMethod(this, proxy, m, args);
            if (removed) throw new java.rmi.NoSuchObjectException("the bean has been removed");
            try {
                if (m.getDeclaringClass() == EJBObject.class) return ejbObjectMethod(m, args);
                if (home.entity) {
                    activate();
                    ((EntityBean) bean).ejbLoad();
                    Object result = call(bean, m.getName(), m.getParameterTypes(), args);
                    ((EntityBean) bean).ejbStore();
                    return result;
                }
                return call(bean, m.getName(), m.getParameterTypes(), args);
            } catch (Throwable t) {
                throw declared(m, t);
            }
        }

        private void activate() throws Exception {
            if (bean == null) {
                bean = home.beanClass.getDeclaredConstructor().newInstance();
                ((EntityBean) bean).setEntityContext(context(EntityContext.class));
                ((EntityBean) bean).ejbActivate();
            }
        }

        private Object ejbObjectMethod(Method m, Object[] args) throws Exception {
            switch (m.getName()) {
                case "getEJBHome": return home.stub;
                case "getPrimaryKey": return pk;
                case "getHandle": return new StubHandle((EJBObject) stub);
                case "isIdentical": return stub.equals(args[0]);
                case "remove":
                    if (home.entity) {
                        activate();
                        ((EntityBean) bean).ejbLoad();
                        ((EntityBean) bean).ejbRemove();
                    } else {
                        ((SessionBean) bean).ejbRemove();
                    }
                    removed = true;
                    home.removed(this);
                    return null;   // later calls get NoSuchObjectException
                default: throw new RemoteException(m.getName() + " is not supported by the stand-in container");
            }
        }
    }

    /** Deploys a session or entity bean and returns its home's stub. */
    public static Remote deploy(String beanClass, String homeIntf, String remoteIntf) throws Exception {
        Home home = new Home(beanClass, Class.forName(homeIntf), Class.forName(remoteIntf));
        home.proxy = (Remote) Proxy.newProxyInstance(home.homeIntf.getClassLoader(), new Class<?>[] { home.homeIntf }, home);
        home.stub = UnicastRemoteObject.exportObject(home.proxy, 0);
        HOMES.add(home);
        return home.stub;
    }

    static final List<Home> HOMES = new ArrayList<>();

    /** Calls the bean method of that name and parameter types, whatever it returns. */
    static Object call(Object bean, String name, Class<?>[] types, Object[] args) throws Throwable {
        Method m = bean.getClass().getMethod(name, types);
        try {
            return m.invoke(bean, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    static void callIfPresent(Object bean, String name, Class<?>[] types, Object[] args) throws Throwable {
        try {
            bean.getClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return;
        }
        call(bean, name, types, args);
    }

    /** Throws t as it is if the interface method declares it, else wrapped in a RemoteException. */
    static Throwable declared(Method m, Throwable t) {
        if (t instanceof RemoteException) return t;
        for (Class<?> c : m.getExceptionTypes()) {
            if (c.isInstance(t)) return t;
        }
        return new RemoteException(t.toString(), t);
    }

    static Object objectMethod(Object handler, Object proxy, Method m, Object[] args) {
        switch (m.getName()) {
            case "equals": return proxy == args[0];
            case "hashCode": return System.identityHashCode(proxy);
            default: return handler.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
        }
    }
}
