// Stands in for the EJB 2.x container of the application server (JBoss 4) the beans were deployed in:
// stateful session and BMP entity bean life cycles, homes and EJBObjects as RMI-exported dynamic
// proxies, handles. Bean classes are loaded by name, as a deployment descriptor names them.
package appserver;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.sql.Connection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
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
        Instance finder;   // entity instance that runs the finders
        // entity beans that have their context, free for any key; each one's context follows it
        final ArrayDeque<Object> pool = new ArrayDeque<>();
        final Map<Object, Instance[]> owners = new IdentityHashMap<>();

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
            Instance inst = new Instance(this, null);
            if (entity) {
                inst.bean = pooled(inst);
                try {
                    Object pk = call(inst.bean, "ejbCreate", m.getParameterTypes(), args);
                    if (pk == null) throw new CreateException(beanClass.getName() + ".ejbCreate returned no key");
                    inst.pk = pk;
                    callIfPresent(inst.bean, "ejbPostCreate", m.getParameterTypes(), args);
                    ((EntityBean) inst.bean).ejbStore();
                } catch (Throwable t) {
                    pool.push(inst.bean);   // a failed create leaves no entity: the bean goes back to the pool
                    throw t;
                }
                entities.put(inst.pk, inst);
            } else {
                inst.bean = beanClass.getDeclaredConstructor().newInstance();
                ((SessionBean) inst.bean).setSessionContext(context(SessionContext.class, new Instance[] { inst }));
                call(inst.bean, "ejbCreate", m.getParameterTypes(), args);
                callIfPresent(inst.bean, "ejbPostCreate", m.getParameterTypes(), args);
                sessions.add(inst);
            }
            return inst.export();
        }

        synchronized Object find(Method m, Object[] args) throws Throwable {
            if (finder == null) {
                finder = new Instance(this, null);
                finder.bean = pooled(finder);
            }
            Object pk = call(finder.bean, "ejbF" + m.getName().substring(1), m.getParameterTypes(), args);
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

        /** An entity bean from the pool (or a new one with its context), now serving inst. */
        synchronized Object pooled(Instance inst) throws Exception {
            Object bean = pool.poll();
            if (bean == null) {
                bean = beanClass.getDeclaredConstructor().newInstance();
                Instance[] owner = { inst };
                owners.put(bean, owner);
                ((EntityBean) bean).setEntityContext(context(EntityContext.class, owner));
            }
            owners.get(bean)[0] = inst;
            return bean;
        }

        /** Drops a removed or unreferenced instance; entity beans go back to the pool. */
        synchronized void release(Instance inst) {
            sessions.remove(inst);
            if (entity && entities.get(inst.pk) == inst) entities.remove(inst.pk);
            if (entity && inst.bean != null) pool.push(inst.bean);
            inst.bean = null;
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
                                                    new Class<?>[] { home.remoteIntf, Unreferenced.class }, this);
            stub = UnicastRemoteObject.exportObject(proxy, 0);
            return stub;
        }

        /** No client holds the EJBObject any more (lease run out): as if passivated for good. */
        synchronized void unreferenced() {
            if (removed) return;
            removed = true;
            try {
                UnicastRemoteObject.unexportObject(proxy, true);
                if (bean instanceof SessionBean) {
                    ((SessionBean) bean).ejbRemove();
                    closeConnections(bean, 3);
                } else if (bean != null) {
                    ((EntityBean) bean).ejbPassivate();
                }
            } catch (Exception e) {
                System.out.println("unreferenced " + home.beanClass.getName() + ": " + e);
            }
            home.release(this);
        }

        public synchronized Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            if (m.getDeclaringClass() == Object.class) return objectMethod(this, proxy, m, args);
            if (m.getDeclaringClass() == Unreferenced.class) {
                new Thread(this::unreferenced).start();
                return null;
            }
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
                bean = home.pooled(this);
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
                        closeConnections(bean, 3);
                    }
                    removed = true;
                    home.release(this);
                    return null;   // later calls get NoSuchObjectException
                default: throw new RemoteException(m.getName() + " is not supported by the stand-in container");
            }
        }
    }

    /** A bean's context: the primary key and the EJBObject are all the beans ask for. */
    static <T> T context(Class<T> type, Instance[] owner) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            switch (m.getName()) {
                case "getPrimaryKey": return owner[0].pk;
                case "getEJBObject": return owner[0].stub;
                case "getEJBHome": return owner[0].home.stub;
                case "toString": return type.getSimpleName();
                case "hashCode": return System.identityHashCode(p);
                case "equals": return p == a[0];
                default: throw new IllegalStateException(m.getName() + " is not supported by the stand-in container");
            }
        }));
    }

    /**
     * Closes the JDBC connections a discarded session bean left open in its fields (or its DAOs'),
     * as JBoss's cached connection manager closed connections for beans that did not.
     */
    static void closeConnections(Object o, int depth) {
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                try {
                    f.setAccessible(true);
                    Object v = f.get(o);
                    if (v instanceof Connection) {
                        ((Connection) v).close();
                    } else if (v != null && depth > 0 && !v.getClass().getName().startsWith("java")
                               && !v.getClass().getName().startsWith("jdk.")) {
                        closeConnections(v, depth - 1);
                    }
                } catch (Exception | Error e) {
                    // a field that cannot be read holds no connection of the bean's
                }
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
