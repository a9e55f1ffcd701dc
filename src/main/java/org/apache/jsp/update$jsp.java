/*
 * Renders the form for adding or changing a vote and posts it to control.jsp. A visitor with no
 * UserInfor in the session, or one whose YGID is 0, is redirected to logout.jsp before anything is
 * written. For ACTION UPDATE the vote named by KEY is loaded through Vote.getInfor; in any other
 * case, or when no row is found, the fields come from an empty VoteInfo. ACTION and type are
 * echoed into hidden fields so control.jsp receives the same action and list type. Text from the
 * request or the record passes through control$jsp.escapeHtml before it reaches the page. A
 * Throwable discards buffered output and goes to handlePageException, and the page context is
 * released in every case.
 */
package org.apache.jsp;

import com.ijipin.database.DataConn;
import com.ijipin.oa.vote.Vote;
import com.ijipin.oa.vote.VoteInfo;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;
import com.ijipin.tool.Message;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;

public class update$jsp extends HttpJspBase {

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=GBK");
            // The page takes part in the session, with an 8192-byte buffer that flushes itself.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            session = pageContext.getSession();
            out = pageContext.getOut();

            UserInfor SystemUser = (UserInfor) session.getAttribute("UserInfor");
            // The return stops the page right after the redirect, so no form is written for a
            // visitor who is not signed in.
            if (SystemUser == null || SystemUser.getYGID() == 0) {
                response.sendRedirect(request.getContextPath() + "/logout.jsp");
                return;
            }

            String ACTION = Convert.toGBK(request.getParameter("ACTION"));
            String Type = Convert.toZeroStr(request.getParameter("type"));
            //修改时读出原有的投票
            VoteInfo voteInfo = new VoteInfo();
            if (ACTION.equals("UPDATE")) {
                DataConn dataConn = new DataConn();
                // A KEY that does not parse as an int throws NumberFormatException here, which the
                // catch below passes to the error handling.
                Object infor = new Vote(dataConn).getInfor(Integer.parseInt(Convert.toZeroStr(request.getParameter("KEY"))));
                // The connection is used only for this one lookup.
                dataConn.close();
                // When no row matches, ACTION stays UPDATE but the form shows the empty VoteInfo.
                if (infor != null)
                    voteInfo = (VoteInfo) infor;
            }

            out.write("<html>\r\n<head>\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\">\r\n<title>");
            out.print(Message.COMPANY_NAME);
            out.write("</title>\r\n</head>\r\n<body>\r\n<form name=\"formUpdate\" action=\"control.jsp\" method=\"post\">\r\n<input type=\"hidden\" name=\"ACTION\" value=\"");
            out.print(control$jsp.escapeHtml(ACTION));
            out.write("\">\r\n<input type=\"hidden\" name=\"type\" value=\"");
            out.print(control$jsp.escapeHtml(Type));
            out.write("\">\r\n<input type=\"hidden\" name=\"TPID\" value=\"");
            // TPID is an int, so it is printed without escaping.
            out.print(voteInfo.getTPID());
            out.write("\">\r\n<table>\r\n  <tr><td>主题</td><td><input type=\"text\" name=\"TPZT\" size=\"40\" value=\"");
            out.print(control$jsp.escapeHtml(voteInfo.getTPZT()));
            out.write("\"></td></tr>\r\n  <tr><td>开始时间</td><td><input type=\"text\" name=\"TPKS\" value=\"");
            out.print(control$jsp.escapeHtml(voteInfo.getTPKS()));
            out.write("\">(yyyy-MM-dd)</td></tr>\r\n  <tr><td>结束时间</td><td><input type=\"text\" name=\"TPJS\" value=\"");
            out.print(control$jsp.escapeHtml(voteInfo.getTPJS()));
            out.write("\">(yyyy-MM-dd)</td></tr>\r\n  <tr><td>标志</td><td><select name=\"TPBZ\">\r\n    <option value=\"0\"");
            // Only TPBZ values of exactly "0" or "1" mark an option as selected.
            out.print(voteInfo.getTPBZ().equals("0") ? " selected" : "");
            out.write(">0</option>\r\n    <option value=\"1\"");
            out.print(voteInfo.getTPBZ().equals("1") ? " selected" : "");
            out.write(">1</option>\r\n  </select></td></tr>\r\n</table>\r\n<input type=\"submit\" value=\"保存\">\r\n<input type=\"button\" value=\"返回\" onclick=\"history.go(-1);\">\r\n</form>\r\n</body>\r\n</html>\r\n");
        } catch (Throwable t) {
            // Clearing drops half-written form markup so it is not mixed with the error output.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            // Runs on success, on the early redirect and on error, returning the page context to
            // the factory.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
