// Stands in for the application server (JBoss 4) the code was deployed on: jnp naming on
// jnp://localhost:1099 (jboss jnpserver), an embedded ActiveMQ 5 broker on tcp://localhost:61616 with
// the JMS factories and destinations bound in jnp, the EJB homes (Container) and the UsersMDB listener,
// and the in-VM names java:/knowledgebase and java:/moviesmysql (DataSources read from the directory).
// Run with the main module's class path: bin/run appserver.AppServer (bin/start.d/30-appserver.sh).
package appserver;

import java.util.Hashtable;

import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.directory.InitialDirContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.jnp.server.Main;
import org.jnp.server.NamingBeanImpl;

public class AppServer {

    static final String JDBC_DIR = "o=jdbc, o=general-application-objects, dc=movies, dc=com";

    public static void main(String[] args) throws Exception {
        // Clients' references lapse a minute after their JVM ends; the container then drops the bean.
        System.setProperty("java.rmi.dgc.leaseValue", "60000");
        // The JVM's default naming is this server's in-VM one (as the server's jndi.properties gave it).
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        System.setProperty(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");

        BrokerService broker = new BrokerService();
        broker.setBrokerName("appserver");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://localhost:61616");
        broker.start();

        NamingBeanImpl naming = new NamingBeanImpl();
        naming.start();
        Main jnp = new Main();
        jnp.setNamingInfo(naming);
        jnp.setBindAddress("localhost");
        jnp.setPort(1099);
        jnp.setRmiBindAddress("localhost");
        jnp.setRmiPort(1098);
        jnp.start();

        InitialContext ctx = new InitialContext();
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("tcp://localhost:61616");
        bind(ctx, "QueueConnectionFactory", factory);
        bind(ctx, "TopicConnectionFactory", factory);
        bind(ctx, "queue/movie-orders", new ActiveMQQueue("movie-orders"));
        bind(ctx, "topic/movie-orders", new ActiveMQTopic("movie-orders"));
        ActiveMQQueue usersQueue = new ActiveMQQueue("UsersMDB");
        bind(ctx, "queue/UsersMDB", usersQueue);

        // DataSources of the directory under the names the beans look up in this JVM.
        Hashtable<String, String> ldap = new Hashtable<>();
        ldap.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        ldap.put(Context.PROVIDER_URL, "ldap://localhost:389");
        InitialDirContext dir = new InitialDirContext(ldap);
        bind(ctx, "java:/knowledgebase", dir.lookup("cn=knowledgebase, " + JDBC_DIR));
        bind(ctx, "java:/moviesmysql", dir.lookup("cn=moviesmysql, " + JDBC_DIR));
        // java:comp/env/jdbc/<cn> for movies.blobs.BlobWriter, a client: a plain context in place of
        // jnp's per-component java:comp, so clients reach it through jnp.
        ctx.unbind("java:comp");
        bind(ctx, "java:comp/env/jdbc/movies", dir.lookup("cn=movies, " + JDBC_DIR));
        bind(ctx, "java:comp/env/jdbc/moviesmysql", dir.lookup("cn=moviesmysql, " + JDBC_DIR));
        dir.close();

        Object users = Container.deploy("examples.ejb.UsersEB", "examples.ejb.UsersEBHome", "examples.ejb.UsersEBRemote");
        Object movies = Container.deploy("examples.ejb.MoviesEB", "examples.ejb.MoviesEBHome", "examples.ejb.MoviesEBRemote");
        Object sales = Container.deploy("examples.ejb.SalesEB", "examples.ejb.SalesEBHome", "examples.ejb.SalesEBRemote");
        bind(ctx, "UsersEB", users);
        bind(ctx, "MoviesEB", movies);
        bind(ctx, "ejb/MoviesEntityBean", movies);
        bind(ctx, "SalesEB", sales);
        bind(ctx, "ejb/MoviesSB", Container.deploy("examples.ejb.MoviesSB", "examples.ejb.MoviesSBHome", "examples.ejb.MoviesSBRemote"));
        bind(ctx, "ejb/ShoppingCartSB", Container.deploy("examples.zallalin.ShoppingCartSB",
            "examples.zallalin.ShoppingCartSBHome", "examples.zallalin.ShoppingCartSBRemote"));
        Object facade = Container.deploy("movies.ejb.MoviesFacadeBean", "movies.ejb.MoviesFacadeHome", "movies.ejb.MoviesFacadeRemote");
        bind(ctx, "ejb/MoviesFacade", facade);
        bind(ctx, "MoviesFacade", facade);

        // The message-driven bean: one instance, one session, messages one at a time.
        Object mdb = Class.forName("examples.ejb.UsersMDB").getDeclaredConstructor().newInstance();
        ((javax.ejb.MessageDrivenBean) mdb).setMessageDrivenContext((javax.ejb.MessageDrivenContext)
            java.lang.reflect.Proxy.newProxyInstance(AppServer.class.getClassLoader(),
                new Class<?>[] { javax.ejb.MessageDrivenContext.class }, (p, m, a) -> {
                    throw new IllegalStateException(m.getName() + " is not supported by the stand-in container");
                }));
        mdb.getClass().getMethod("ejbCreate").invoke(mdb);
        QueueConnection connection = factory.createQueueConnection();
        QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        session.createReceiver(usersQueue).setMessageListener((MessageListener) mdb);
        connection.start();

        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                connection.close();
                ((javax.ejb.MessageDrivenBean) mdb).ejbRemove();
                broker.stop();
            } catch (Exception e) {
                System.out.println("shutdown: " + e);
            }
        }));
        System.out.println("Application server ready: jnp://localhost:1099, tcp://localhost:61616");
    }

    /** Binds obj under name, creating the contexts on the way (queue/, ejb/, ...). */
    static void bind(Context ctx, String name, Object obj) throws Exception {
        context(ctx, name.substring(0, Math.max(name.lastIndexOf('/'), 0)));
        ctx.rebind(name, obj);
        System.out.println("bound " + name);
    }

    static void context(Context ctx, String path) throws Exception {
        if (path.isEmpty() || path.endsWith(":")) return;
        try {
            ctx.lookup(path);
        } catch (NameNotFoundException e) {
            context(ctx, path.substring(0, Math.max(path.lastIndexOf('/'), 0)));
            ctx.createSubcontext(path);
        }
    }
}
