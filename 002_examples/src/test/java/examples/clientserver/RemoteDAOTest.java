package examples.clientserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import examples.rmi.Program;
import lib.db.AggregateVO;
import lib.db.RemoteDAO;
import lib.service.DirectoryService;

/** The remote DAO of J71/J72 as the browsers reach it: the stub of J19, from the directory. */
public class RemoteDAOTest {
    static Program dao;
    static RemoteDAO remote;

    @BeforeAll
    static void lookUp() throws Exception {
        if (!Program.open(1201)) {
            dao = new Program(new File("."), "examples.jndi.BindRemoteGeneralDAO");
            Program.awaitPort(1201);
            Thread.sleep(1000);
        }
        remote = (RemoteDAO) new DirectoryService().getContext("o=rmi, o=general-application-objects, dc=movies, dc=com")
            .lookup("cn=RemoteGeneralDAO");
        try (Connection c = BrowserTest.db("movies"); Statement s = c.createStatement()) {
            s.execute("drop table if exists remote_dao_test");
            s.execute("create table remote_dao_test (id int primary key, name varchar(20))");
            BrowserTest.update(c, "insert into remote_dao_test values (?, ?), (?, ?)", 1, "one", 2, "two");
        }
    }

    @AfterAll
    static void cleanUp() throws Exception {
        if (dao != null) dao.close();
        try (Connection c = BrowserTest.db("movies"); Statement s = c.createStatement()) {
            s.execute("drop table if exists remote_dao_test");
        }
    }

    static String table() throws Exception {
        try (Connection c = BrowserTest.db("movies"); Statement s = c.createStatement()) {
            return BrowserTest.rows(s, "select * from remote_dao_test order by id");
        }
    }

    @Test
    void editsStayLocalUntilApplyThenUpdateAndInsertAndDelete() throws Throwable {
        remote.executeQuery("select * from remote_dao_test order by id");
        AggregateVO gvo = remote.getGeneralAggregateVO();
        assertEquals(2, gvo.getRowCount());
        gvo.absolute(0);
        gvo.updateObject(1, "uno");
        gvo.appendRow();
        gvo.updateObject(0, "3");
        gvo.updateObject(1, "three");
        assertEquals("1 one;2 two;", table(), "the client's copy only");
        remote.applyUpdates(gvo);
        assertEquals("1 uno;2 two;3 three;", table());

        remote.executeQuery("select * from remote_dao_test order by id");
        remote.deleteRow(1);
        assertEquals("1 uno;3 three;", table());
        remote.executeQuery("select * from remote_dao_test order by id");
        assertEquals(2, remote.getGeneralAggregateVO().getRowCount());
    }

    @Test
    void aBadQueryComesBackAsRemoteException() {
        RemoteException e = assertThrows(RemoteException.class, () -> remote.executeQuery("select * from no_such_table"));
        assertTrue(e.getMessage().contains("SQLException in executeQuery"), e.getMessage());
    }
}
