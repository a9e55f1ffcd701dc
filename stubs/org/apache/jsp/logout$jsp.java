// Stand-in for the larger program's sign-in (logout.jsp), which is not part of this project.
// GET ends the session and asks for the employee id (YGID) and the bar (second_barid) the menu would pass;
// POST signs that employee in, with no password, and opens the vote list of the bar.
package org.apache.jsp;

import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class logout$jsp extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        HttpSession session = request.getSession(false);
        if (session != null)
            session.invalidate();
        response.setContentType("text/html;charset=GBK");
        response.getWriter().write("<html><body><form method=\"post\" action=\"logout.jsp\">\r\n"
                + "员工编号 <input name=\"YGID\" value=\"1\"> 栏目编号 <input name=\"second_barid\" value=\"2\">\r\n"
                + "<input type=\"submit\" value=\"登录\">\r\n</form></body></html>");
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        UserInfor userInfor = new UserInfor();
        userInfor.setYGID(Integer.parseInt(Convert.toZeroStr(request.getParameter("YGID")).trim()));
        request.getSession().setAttribute("UserInfor", userInfor);
        response.sendRedirect("index.jsp?second_barid=" + Convert.toZeroStr(request.getParameter("second_barid")).trim());
    }
}
