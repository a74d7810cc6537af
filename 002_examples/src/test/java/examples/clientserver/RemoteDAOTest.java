/*
 * Checks the remote DAO the way the browsers reach it: as a stub looked up in the directory,
 * working on a scratch table that is rebuilt for the class. startJ19, shared with BrowserTest,
 * reuses a server already on port 1201 or else starts the binding program and waits for the port.
 * Edits to the aggregate stay on the client until applyUpdates, which the first test checks
 * against the database.
 */
package examples.clientserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import lib.Jobs;
import lib.Program;
import lib.db.AggregateVO;
import lib.db.RemoteDAO;
import lib.service.DirectoryService;

/** The remote DAO of J71/J72 as the browsers reach it: the stub of J19, from the directory. */
public class RemoteDAOTest {
    static final String ALL = "select * from remote_dao_test order by id";
    static Program dao;
    static RemoteDAO remote;

    /** J19, the remote DAO on port 1201: started here unless one answers there already (null then). */
    public static Program startJ19() throws Exception {
        if (Program.open(1201)) return null;
        Program dao = new Program(Path.of("."), "examples.jndi.BindRemoteGeneralDAO");
        // Polls up to 150 times at 200 ms, about 30 seconds; the loop ends after that whether or
        // not the port opened.
        for (int i = 0; i < 150 && !Program.open(1201); i++) Thread.sleep(200);
        Thread.sleep(1000);   // bound in the directory after it is exported
        return dao;
    }

    @BeforeAll
    static void lookUp() throws Exception {
        dao = startJ19();
        // The stub is read from the directory context, not looked up in an RMI registry.
        remote = (RemoteDAO) new DirectoryService().getContext("o=rmi, o=general-application-objects, dc=movies, dc=com")
            .lookup("cn=RemoteGeneralDAO");
        // Rebuilding the table makes every run start from rows 1 "one" and 2 "two".
        Jobs.sql("drop table if exists remote_dao_test");
        Jobs.sql("create table remote_dao_test (id int primary key, name varchar(20))");
        Jobs.sql("insert into remote_dao_test values (?, ?), (?, ?)", 1, "one", 2, "two");
    }

    @AfterAll
    static void cleanUp() throws Exception {
        if (dao != null) dao.close();
        Jobs.sql("drop table if exists remote_dao_test");
    }

    @Test
    void editsStayLocalUntilApplyThenUpdateAndInsertAndDelete() throws Throwable {
        remote.executeQuery(ALL);
        AggregateVO gvo = remote.getGeneralAggregateVO();
        assertEquals(2, gvo.getRowCount());
        // absolute(0) selects the first row, id 1, and column 1 is name.
        gvo.absolute(0);
        gvo.updateObject(1, "uno");
        // The two updates after appendRow fill the appended row, giving id 3, "three".
        gvo.appendRow();
        gvo.updateObject(0, "3");
        gvo.updateObject(1, "three");
        // The database still shows the old rows, so the edits so far changed only the aggregate
        // held here.
        assertEquals(List.of("1 one", "2 two"), Jobs.rows(ALL), "the client's copy only");
        remote.applyUpdates(gvo);
        assertEquals(List.of("1 uno", "2 two", "3 three"), Jobs.rows(ALL));

        // The query is run again before deleteRow, so row index 1 means id 2 in a fresh result.
        remote.executeQuery(ALL);
        remote.deleteRow(1);
        assertEquals(List.of("1 uno", "3 three"), Jobs.rows(ALL));
        remote.executeQuery(ALL);
        // A new query shows the two remaining rows, confirming that the delete reached the table.
        assertEquals(2, remote.getGeneralAggregateVO().getRowCount());
    }

    @Test
    void aBadQueryComesBackAsRemoteException() {
        // A query on a missing table must reach the caller as a RemoteException carrying the DAO's
        // prefix.
        RemoteException e = assertThrows(RemoteException.class, () -> remote.executeQuery("select * from no_such_table"));
        assertTrue(e.getMessage().contains("SQLException in executeQuery"), e.getMessage());
    }
}
