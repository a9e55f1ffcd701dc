/*
 * Handles one posted add, update or delete of vote records and answers with a small script page. A
 * request without a session UserInfor, or with user ID 0, is redirected to logout.jsp. Otherwise
 * the column ID comes from the second_barid parameter, or from the BarInfor cached in the session.
 * If that ID is non-zero, the column is loaded and cached back in the session, and the user's
 * manager right on it is checked. The page then echoes the search and paging state into the hidden
 * form formPage, runs the ACTION through Vote, and either alerts and goes back, or resubmits
 * formPage to index.jsp.
 */
package org.apache.jsp;

import com.ijipin.database.DataConn;
import com.ijipin.oa.vote.Vote;
import com.ijipin.property.Module;
import com.ijipin.system.Bar;
import com.ijipin.system.BarInfor;
import com.ijipin.system.Right;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

public class control$jsp extends HttpJspBase {


    /**
     * Set once _jspx_init has run. It is tested before and again inside the synchronized block in
     * _jspService, so the first request runs the init and later ones skip the lock.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    // 转义HTML特殊字符，用于输出到页面
    static String escapeHtml(String value) {
        if (value == null)
            return null;
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        ServletContext application = null;
        ServletConfig config = null;
        HttpSession session = null;
        JspWriter out = null;
        Object page = this;


        try {
            if (!_jspx_inited){
              synchronized (this) {
                if (!_jspx_inited){
                    _jspx_init();
                    _jspx_inited = true;
                }
              }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=GBK");
            // The arguments give no error page URL, require a session, use an 8192-character
            // buffer and autoflush. Because a session is required, session is non-null at the
            // getAttribute call below.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

            out.write("    ");
            out.write("\r\n    ");
            out.write("\r\n    ");
            out.write("\r\n    ");
            out.write("\r\n    ");
            out.write("\r\n    ");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");

    UserInfor SystemUser = null;
    String ACTION = "";
    boolean IsManager = false;
    int BarID =0;
    BarInfor BarInfor = null;

    SystemUser = (UserInfor)session.getAttribute("UserInfor") ;
    //系统变量
	String ContextPath=request.getContextPath();
	String ServerName=request.getServerName();
	String ServerPort=Integer.toString(request.getServerPort());

  // A user ID of 0 counts as not logged in. The return stops all further output after the
  // redirect.
  if (SystemUser==null||SystemUser.getYGID()==0){
        response.sendRedirect(ContextPath+"/logout.jsp") ;
        return;
    }
      // If the converted parameter is not a decimal integer, parseInt throws, and the outer
      // Throwable handler passes the exception to handlePageException.
      BarID= Integer.parseInt(Convert.toZeroStr(request.getParameter("second_barid")));
      BarInfor =(BarInfor) session.getAttribute("BarInfor") ;
      //判断模块情况
      if ((BarInfor!=null) && (BarInfor.getLMID()!=0)){
          // The column cached in the session is used only when the request named no column, i.e.
          // the parsed value was 0.
          if (BarID==0)
              BarID=BarInfor.getLMID();
      }

  //对所在模块权限进行判断，与所在栏目相对应
    DataConn PW_Conn  = null;
    String strBar_Name ="";
    Bar pwBar=null;
    String strSql = "";
    String PathMessage="";


    // When BarID stays 0, this block is skipped and IsManager stays false. The request then ends
    // with the "no permission" alert instead of reaching Vote.
    if (BarID!=0){
        PW_Conn = new DataConn();
    //对栏目类进行实例化
        pwBar = new Bar(PW_Conn);
        //通过操作类以及LMID，获取栏目属性
        BarInfor = (BarInfor)pwBar.getInfor(BarID);

        if (BarInfor!=null){
            // Caching the loaded column here lets a later request that omits second_barid fall
            // back to it at the session read above.
            session.setAttribute("BarInfor",BarInfor) ;
            //获取模块路径
            PathMessage=pwBar.getParentBarName(BarID);
            //获取模块名称
            strBar_Name =BarInfor.getLMMC();
        }
        //判断是否包含基本权限
        Right pwRight=new Right(PW_Conn);
        // This manager check is the only input to Access_Right and Module_Right, so it alone
        // decides whether the vote action may run.
        IsManager=pwRight.isBarManager(SystemUser.getYGID(),BarID);

        //获取模块列表
        Module mod = new Module(PW_Conn);
        // A condition fragment built from the int BarID, for example 12 gives "SXLM=12 order by
        // SXSX".
        strSql = "SXLM=" + BarID + " order by SXSX" ;
        Iterator modules=mod.getList(strSql).iterator();

    PW_Conn.close();
    }

          boolean Access_Right =IsManager;
      boolean Module_Right = Access_Right;

    	out.write("\r\n");
    	out.write("\r\n\r\n    ");
String ImagePath = "../../";
    	out.write("\r\n    ");

    String SearchField = "";
    String SearchKey = "";
    String Page="";

    Page =  Convert.toZeroStr(request.getParameter("page"));
    SearchField = Convert.toGBK(request.getParameter("searchField"));
    SearchKey = Convert.toGBK(request.getParameter("searchKey"));
    ACTION = Convert.toGBK(request.getParameter("ACTION"));

    String SortField = Convert.toGBK(request.getParameter("sortField"));
    String SortOrder = Convert.toGBK(request.getParameter("sortOrder"));

    	out.write("\r\n");
    	out.write("\r\n    ");

    	// formPage carries the search, page and ACTION state as hidden fields. The success script
    	// at the end resubmits this same form, so that state reaches index.jsp.
    	out.write("<form name=\"formPage\" method=\"post\">\r\n");
out.write("<!--查询信息-->\r\n<input type=\"hidden\" name=\"searchField\" value=\"");
// Escaping keeps quote characters from ending the value attribute early, so a key such as a"b is
// written as a&quot;b.
out.print(escapeHtml(SearchField));
out.write("\">\r\n<input type=\"hidden\" name=\"searchKey\" value=\"");
out.print(escapeHtml(SearchKey));
out.write("\">\r\n<!--分页信息-->\r\n<input type=\"hidden\" name=\"page\" value=\"");
out.print(escapeHtml(Page));
out.write("\">\r\n<!--动作信息-->\r\n<input type=\"hidden\" name=\"ACTION\" value=\"");
out.print(escapeHtml(ACTION));
out.write("\">\r\n\r\n<script language=\"Javascript\">\r\n    function  goUrl(url) {\r\n        document.formPage.action = url;\r\n        document.formPage.submit();\r\n    }\r\n\r\n    function goUrlConfirm(url,msg) {\r\n        if (confirm(msg)) {\r\n            document.formPage.action = url;\r\n            document.formPage.submit();\r\n        } else {\r\n            ////////////需要在这里加入控制光标形状的代码\r\n        }\r\n    }\r\n\r\n    function  goFormUrl(theForm, url) {\r\n        theForm.action = url;\r\n        theForm.submit();\r\n    }\r\n\r\n    function goFormUrlConfirm(theForm, url, msg) {\r\n        if (confirm(msg)) {\r\n            theForm.action = url;\r\n            theForm.submit();\r\n        } else {\r\n            ////////////需要在这里加入控制光标形状的代码\r\n        }\r\n    }\r\n    // 全选\r\n    function CheckAll(theForm) {\r\n       for (var i=0;i<theForm.elements.length;i++) {\r\n           var e = theForm.elements[i];\r\n           if (e.name != \"checkall\") {\r\n               e.checked = theForm.checkall.checked;\r\n           }\r\n       }\r\n    }\r\n    //打开新窗口的函数\r\n    function toUrl(url) {\r\n        if  (window.closed)\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        else\r\n        {\r\n                window.close();\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        }\r\n\r\n    }\r\n</script>\r\n");
// The calendar frame is placed at left:-500px, off-screen, and loads ipopeng.htm relative to
// ImagePath.
out.write("\r\n</form>\r\n<iframe width=168 height=190 name=\"gToday:normal:");
out.print(ImagePath);
out.write("share/calendar/agenda.js\" id=\"gToday:normal:");
out.print(ImagePath);
out.write("share/calendar/agenda.js\" src=\"");
out.print(ImagePath);
out.write("share/calendar/ipopeng.htm\" scrolling=\"no\" frameborder=\"0\" style=\"border:2px ridge; visibility:visible; z-index:999; position:absolute; left:-500px; top:0px;\">\r\n</iframe>\r\n<script language=\"javascript\">\r\n\r\n/////////////弹出部门选者\r\nfunction Win_DepartmentSelect(obj_name) {\r\n    var url = \"");
out.print(ImagePath);
out.write("share/select/win_department_name_mult.jsp?obj_name=\" + obj_name;\r\n    userWin = window.open(url ,'','left=120,top=120, scrollbars=no,resizable=no,status=yes,width=280,height=380');\r\n}\r\n////////////人员选者\r\nfunction Win_UserSelect_Mult(obj_id, obj_name) {\r\n    var url = \"");
out.print(ImagePath);
out.write("share/select/win_user_mult.jsp?obj_name=\" + obj_name+ \"&obj_id=\" + obj_id;\r\n    userWin = window.open(url ,'','left=120,top=120, scrollbars=no,resizable=no,status=no,width=280,height=380');\r\n}\r\n</script>\r\n\r\n");

    //获取参数
    out.write("\r\n    ");

        String Type = Convert.toZeroStr(request.getParameter("type"));
        // Type is URL-encoded as UTF-8 even though the page itself is GBK. Type "2" gives
        // "index.jsp?type=2".
        String Control_URL = "index.jsp?type=" + URLEncoder.encode(Type, "UTF-8");

        // These defaults mean that any exception before Vote sets a message leaves the page on the
        // failure branch with the generic error text.
        boolean Results=false;
        String Message="操作出现异常！";


    if (!Module_Right)
        Message="您没有操作权限！";
    else try{
        String ID = Convert.toZeroStr(request.getParameter("TPID")).trim();

        //参数 start

        String TPZT =  Convert.toGBK(request.getParameter("TPZT")).trim();
        String TPKS = Convert.toGBK(request.getParameter("TPKS")).trim();
        String TPJS = Convert.toGBK(request.getParameter("TPJS")).trim();
        String TPBZ =  Convert.toGBK(request.getParameter("TPBZ")).trim();

        //参数 finish
        String Values[] = {ID, TPZT, TPKS, TPJS, TPBZ};
        DataConn oConn  = new DataConn();
        Vote DataOperate =  new Vote(oConn);
            try{
                // The comparisons are case-sensitive. An unknown ACTION leaves Results false, yet
                // Message is still replaced by Vote's message on the line after the chain.
                if (ACTION.equals("ADD"))
                    Results= DataOperate.add(Values) ;
                else if (ACTION.equals("UPDATE"))
                    Results= DataOperate.update(Values) ;
                else if (ACTION.equals("DELETE")){
                    // Delete takes every submitted C_ID value, typically the checked boxes.
                    // getParameterValues returns null when none was sent.
                    String[] ID_Code = request.getParameterValues("C_ID") ;
                    Results= DataOperate.delete(ID_Code);
                }
                Message=DataOperate.getMessage();
            }catch(Exception ex){
                // Catching here lets oConn.close() still run. Message keeps the default text if
                // the failure came before getMessage.
                System.out.println("Error="+ex);
            }
        oConn.close();
    }catch(Exception ex){  System.out.println("错误信息:"+ex.getMessage());  }

    if (!Results){
        // The failure path shows Message in an alert and then steps the browser back one page with
        // history.go(-1).
        out.println("<Script Language='javaScript'>");
        out.println("alert('"+Message+"');");
        out.println("history.go(-1);");
        out.println("</Script>");

    }
    else{
        out.println("<Script Language='javaScript'>");
        // The success path posts formPage, with its hidden search and page fields, to the list URL
        // built earlier.
        out.println("formPage.action='" + Control_URL + "'");
        out.println("formPage.submit();");
        out.println("</Script>");
    }

    out.write("\r\n");
  } catch (Throwable t) {
    // Output buffered so far is discarded before the page context handles the throwable. The
    // finally block releases the page context on every path.
    if (out != null && out.getBufferSize() != 0)
      out.clearBuffer();
    if (pageContext != null)
        pageContext.handlePageException(t);
  } finally {
     if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
  }

}
}
