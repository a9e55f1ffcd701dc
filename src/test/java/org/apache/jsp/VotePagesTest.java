/*
 * Starts the web app once in an embedded Tomcat on a free port and drives its pages over HTTP
 * through Browser, which posts GBK-encoded forms, keeps the session cookie and records redirects
 * instead of following them. Before each test every OA_VOTE row is deleted, so counts and page
 * numbers start from an empty table. Tests sign in by posting an employee id to /logout.jsp and
 * then check the sign-in gate, list paging and vote status, search, management rights, the add and
 * update form round trip, deletion, and the alert shown on failure. start must run first because
 * Browser builds every URL from base.
 */
package org.apache.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ijipin.database.DataBase;
import com.ijipin.database.DataConn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// Runs the web app in an embedded Tomcat and uses it as a browser does: GBK forms, a session cookie.
public class VotePagesTest {
    private static Tomcat tomcat;
    private static String base;

    // One browser: keeps the session cookie and the last redirect.
    static class Browser {
        /**
         * cookie keeps only the name=value part of the last Set-Cookie; location holds the last
         * Location header, or null when there was none.
         */
        String cookie, location;

        String send(String path, String... form) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
            // Left unfollowed, a redirect stays visible in location, where the tests check it.
            c.setInstanceFollowRedirects(false);
            if (cookie != null) c.setRequestProperty("Cookie", cookie);
            // Form arguments come in name, value pairs and make the request a POST; an odd count
            // throws at form[i + 1].
            if (form.length > 0) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < form.length; i += 2)
                    body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "GBK"));
                c.setDoOutput(true);
                // URL encoding leaves only ASCII characters, so ISO-8859-1 writes them unchanged.
                c.getOutputStream().write(body.toString().getBytes("ISO-8859-1"));
            }
            String setCookie = c.getHeaderField("Set-Cookie");
            // The cookie is replaced only when the server sends a new one, so the session carries
            // over between requests.
            if (setCookie != null) cookie = setCookie.split(";")[0];
            location = c.getHeaderField("Location");
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                for (int b; (b = in.read()) != -1; ) page.write(b);
            }
            // Decoded as GBK, the charset the pages declare.
            return page.toString("GBK");
        }

        Browser signIn(String ygid) throws Exception {
            // The sign-in post redirects to index.jsp?second_barid= plus the bar posted here, a
            // relative location, so the next line adds the leading slash.
            send("/logout.jsp", "YGID", ygid, "second_barid", "2");
            send("/" + location); // follows the redirect to the list, as a browser does
            return this;
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        tomcat = new Tomcat();
        tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
        // Port 0 lets the system pick a free port; the real port is read after start.
        tomcat.setPort(0);
        tomcat.getConnector();
        tomcat.addWebapp("", new File("src/main/webapp").getAbsolutePath());
        tomcat.start();
        base = "http://localhost:" + tomcat.getConnector().getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
    }

    @Before
    public void noVotes() throws Exception {
        DataConn conn = new DataConn();
        // Tests rely on an empty table, for example for the "2 pages" and the 2 entries on the
        // last page in listStatusAndPages.
        conn.getConnection().createStatement().execute("delete from OA_VOTE");
        conn.close();
    }

    private static String add(Browser b, String subject, String start, String end, String flag) throws Exception {
        return b.send("/control.jsp", "ACTION", "ADD", "type", "0", "TPID", "0", "TPZT", subject, "TPKS", start, "TPJS", end, "TPBZ", flag);
    }

    private static String value(String page, String name) {
        // Expects name to come before value inside one tag; the captured value is the page text,
        // still HTML-escaped.
        Matcher m = Pattern.compile("name=\"" + name + "\"[^>]*value=\"([^\"]*)\"").matcher(page);
        // The field name becomes the failure message when the field is missing.
        assertTrue(name, m.find());
        return m.group(1);
    }

    private static boolean alertsAndGoesBack(String page, String message) {
        return page.contains("alert('" + message + "');") && page.contains("history.go(-1);");
    }

    /**
     * Counts open database sessions, so a test can check that a request closes the connections it
     * opens.
     */
    private static int sessions() throws Exception {
        DataConn conn = new DataConn();
        ResultSet rs = conn.getConnection().createStatement().executeQuery("select count(*) from information_schema.sessions");
        rs.next();
        int n = rs.getInt(1);
        conn.close();
        return n;
    }

    private static int count(String page, String text) {
        // The limit -1 keeps trailing empty parts, so a match at the very end still counts: "a,b,"
        // split on "," gives 3 parts, hence 2 matches.
        return page.split(Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void signInGate() throws Exception {
        // Each page must redirect both without a session and with a user whose YGID is 0.
        for (String page : new String[] {"/index.jsp", "/control.jsp", "/update.jsp"}) {
            Browser b = new Browser();
            b.send(page);
            assertEquals(page, "/logout.jsp", b.location);
            b.signIn("0").send(page);
            assertEquals(page, "/logout.jsp", b.location);
        }
        assertTrue(new Browser().signIn("1").send("/index.jsp").contains("没有数据"));
    }

    @Test
    public void listStatusAndPages() throws Exception {
        Browser b = new Browser().signIn("1");
        add(b, "本期", "2000-01-01", "2999-12-31", "0");
        add(b, "往期", "2000-01-01", "2000-12-31", "0");
        add(b, "停用", "2000-01-01", "2999-12-31", "1");
        // Twelve votes in all make 10 on page one and 2 on page two.
        for (int i = 0; i < 9; i++) add(b, "more" + i, "2000-01-01", "2000-12-31", "0");
        String first = b.send("/index.jsp");
        assertTrue(first.contains("第1页/共2页"));
        assertEquals(DataBase.PAGE_SIZE, count(first, "name=\"C_ID\""));
        assertTrue(first.indexOf("more8") < first.indexOf("more0"));
        String last = b.send("/index.jsp", "page", "99");
        assertTrue(last.contains("第2页/共2页"));
        assertEquals(2, count(last, "name=\"C_ID\""));
        assertTrue(first.contains("more8") && first.contains("停用") && first.contains("不在投票期间"));
        assertTrue(last.indexOf("往期") < last.indexOf("本期") && last.contains("结束") && last.contains("<font color='red'>投票中</font>"));
        // A negative page is clamped to page one.
        assertTrue(b.send("/index.jsp", "page", "-3").contains("第1页/共2页"));
    }

    @Test
    public void search() throws Exception {
        Browser b = new Browser().signIn("1");
        add(b, "年度评优", "2026-01-01", "2026-02-01", "0");
        add(b, "春游地点", "2026-03-01", "2026-04-01", "0");
        String found = b.send("/index.jsp", "searchField", "TPZT", "searchKey", "评优");
        assertTrue(found.contains("年度评优") && !found.contains("春游地点"));
        String quoted = b.send("/index.jsp", "searchField", "TPZT", "searchKey", "\"评优\"");
        // The quoted search key must appear escaped in exactly three value attributes.
        assertEquals(3, count(quoted, "value=\"&quot;评优&quot;\""));
        assertEquals(1, count(b.send("/index.jsp", "searchField", "TPKS", "searchKey", "-03-"), "name=\"C_ID\""));
        // Searching TPBZ with the key "x" is still expected to list both votes.
        assertEquals(2, count(b.send("/index.jsp", "searchField", "TPBZ", "searchKey", "x"), "name=\"C_ID\""));
    }

    @Test
    public void onlyBarManagerManages() throws Exception {
        add(new Browser().signIn("1"), "年度评优", "2026-01-01", "2026-02-01", "0");
        String manager = new Browser().signIn("1").send("/index.jsp?second_barid=2");
        assertTrue(manager.contains("buttonAdd") && manager.contains("buttonDel") && manager.contains("投票选项") && manager.contains(">修改<"));
        Browser user2 = new Browser().signIn("2");
        // User 2 lacks rights for bar 2, so the add is refused and nothing is stored, which the
        // next check confirms.
        assertTrue(alertsAndGoesBack(add(user2, "春游地点", "2026-03-01", "2026-04-01", "0"), "您没有操作权限！"));
        String other = user2.send("/index.jsp?second_barid=2");
        assertTrue(other.contains("投票结果") && !other.contains("春游地点"));
        assertFalse(other.contains("buttonAdd") || other.contains("buttonDel") || other.contains("投票选项") || other.contains(">修改<"));
    }

    @Test
    public void addAndModifyThroughTheForm() throws Exception {
        Browser b = new Browser().signIn("1");
        // The query string carries ACTION=ADD, and the empty ACTION body field only makes the
        // request a POST; getParameter returns the query value first, as the assertion expects.
        String form = b.send("/update.jsp?ACTION=ADD&type=0", "ACTION", "");
        assertEquals("ADD", value(form, "ACTION"));
        String done = b.send("/control.jsp", "ACTION", value(form, "ACTION"), "type", value(form, "type"), "TPID", value(form, "TPID"),
                "TPZT", "年度评优", "TPKS", "2026-01-01", "TPJS", "2026-02-01", "TPBZ", "1");
        assertTrue(done.contains("formPage.action='index.jsp?type=0'"));
        String id = value(b.send("/index.jsp"), "C_ID");

        form = b.send("/update.jsp?ACTION=UPDATE&KEY=" + id, "ACTION", "");
        assertEquals(id, value(form, "TPID"));
        assertEquals("年度评优", value(form, "TPZT"));
        assertEquals("2026-01-01", value(form, "TPKS"));
        assertEquals("2026-02-01", value(form, "TPJS"));
        assertTrue(form.contains("<option value=\"1\" selected>"));
        // An equal session count after the update shows the request left no database connection
        // open.
        int open = sessions();
        done = b.send("/control.jsp", "ACTION", value(form, "ACTION"), "type", value(form, "type"), "TPID", value(form, "TPID"),
                "TPZT", "年度评优（改）It's <\"A&B\">", "TPKS", "2026-01-05", "TPJS", "2026-02-01", "TPBZ", "0");
        assertTrue(done.contains("formPage.action='index.jsp?type=0'"));
        assertEquals(open, sessions());
        String list = b.send("/index.jsp");
        // Apostrophe, angle brackets, double quotes and ampersand must each show up as an entity
        // in the list and in the form.
        String shown = "年度评优（改）It&#39;s &lt;&quot;A&amp;B&quot;&gt;";
        assertTrue(list.contains(">" + shown + "&nbsp;<") && list.contains("2026-01-05") && list.contains("结束"));
        assertEquals(shown, value(b.send("/update.jsp?ACTION=UPDATE&KEY=" + id, "ACTION", ""), "TPZT"));
    }

    @Test
    public void deleteChecked() throws Exception {
        Browser b = new Browser().signIn("1");
        add(b, "甲", "2026-01-01", "2026-02-01", "0");
        add(b, "乙", "2026-01-01", "2026-02-01", "0");
        add(b, "丙", "2026-01-01", "2026-02-01", "0");
        Matcher ids = Pattern.compile("name=\"C_ID\" value=\"(\\d+)\"").matcher(b.send("/index.jsp"));
        ids.find();
        String c = ids.group(1);
        ids.find();
        // Deletes the first two ids listed, which leaves only 甲, the first vote added.
        b.send("/control.jsp?ACTION=DELETE", "ACTION", "", "C_ID", c, "C_ID", ids.group(1));
        String list = b.send("/index.jsp");
        assertTrue(list.contains("甲") && !list.contains("乙") && !list.contains("丙"));
        // With no C_ID checked, the delete gets no ids and must alert and go back.
        assertTrue(alertsAndGoesBack(b.send("/control.jsp?ACTION=DELETE", "ACTION", ""), "请选择要删除的投票！"));
    }

    @Test
    public void failedOperationAlertsAndGoesBack() throws Exception {
        Browser b = new Browser().signIn("1");
        // A subject of 101 characters must make the insert fail.
        String tooLong = new String(new char[101]).replace('\0', 'x');
        assertTrue(alertsAndGoesBack(add(b, tooLong, "2026-01-01", "2026-02-01", "0"), "添加投票失败！"));
        // No vote has TPID 999999, so the update changes no row and reports failure.
        assertTrue(alertsAndGoesBack(b.send("/control.jsp", "ACTION", "UPDATE", "TPID", "999999", "TPZT", "x"), "修改投票失败！"));
        assertTrue(b.send("/index.jsp").contains("没有数据"));
    }
}
