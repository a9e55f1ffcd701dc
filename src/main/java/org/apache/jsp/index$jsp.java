/*
 * Serves the vote management list page. It first checks that the session holds a logged-in user,
 * then works out the current section from the second_barid parameter or the BarInfor kept in
 * session, and checks whether this user manages that section. It then fetches one page of votes,
 * filtered by an optional search field that must be on a fixed list. The HTML output has a
 * toolbar, a search form, the vote table with a status per row, pager links, and a hidden formPage
 * that toolbar scripts submit. Search, page and ACTION values reach the next request through
 * hidden fields in formList and formPage.
 */
package org.apache.jsp;

import com.ijipin.database.DataBase;
import com.ijipin.database.DataConn;
import com.ijipin.database.PageInfor;
import com.ijipin.oa.vote.Vote;
import com.ijipin.oa.vote.VoteInfo;
import com.ijipin.property.Module;
import com.ijipin.system.Bar;
import com.ijipin.system.BarInfor;
import com.ijipin.system.Right;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;
import com.ijipin.tool.Message;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

/**
 * A servlet page. All request work happens in _jspService, and the only shared state is the static
 * init flag.
 */
public class index$jsp extends HttpJspBase {

    /**
     * Static, so it is shared by every instance of the class. It records that _jspx_init has
     * already run.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init()
        throws JspException {
            }

    /**
     * Renders the list for one request. Every exit path, including the early redirect and any
     * thrown Throwable, goes through the finally block, which closes the connection and releases
     * the page context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse  response)
        throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        // Declared outside the try so the finally block can close whichever connection is still
        // assigned when rendering stops, whether it ends normally or by an exception.
        DataConn dataConn = null;
        try {
            // Double-checked start-up. The inner recheck stops a thread that waited on the lock
            // from running _jspx_init a second time after another thread already set the flag.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type and GBK charset are set before the page context is created, so the
            // writer it hands out encodes output as GBK.
            response.setContentType("text/html;charset=GBK");
            // Arguments: no error page URL, a session is required, an 8192-character buffer, and
            // auto-flush. When the buffer fills, output is sent to the client, after which it can
            // no longer be cleared.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            session = pageContext.getSession();
            out = pageContext.getOut();


            // These writes emit only line breaks and spaces ahead of the page markup.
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
      /////////////////////////////从session获得登录用户的信息//////////////////////////////////////
            Object userInfor_session = null;
            // The context path is used to build the logout redirect. Server name and port are read
            // but not printed anywhere on this page.
            String basePath = "";
            String serverName = "";
            String serverPort = "";
            boolean hasRight = false;
            int userId = 0;

            // The login step is expected to have stored a UserInfor object under the session key
            // "UserInfor". The cast below fails with a ClassCastException if that key holds
            // anything else.
            userInfor_session = session.getAttribute("UserInfor");
            basePath = request.getContextPath();
            serverName = request.getServerName(); //本地服务器域名
            serverPort = Integer.toString(request.getServerPort());//端口号
            // A missing user, or a user whose YGID is 0, counts as not logged in.
            if (userInfor_session == null || ((UserInfor) userInfor_session).getYGID() == 0) {
              // The return stops all further rendering. The finally block still runs and releases
              // the page context.
              response.sendRedirect(basePath + "/logout.jsp");
              return;
            }

            UserInfor userInfor = (UserInfor) userInfor_session;
            // The employee id is used below for the section-manager check.
            userId = userInfor.getYGID();

      ///////////////////////////获得模块的二级菜单的信息/////////////////////////////////////
            Iterator iter = null;
            //bar 栏目
            int bar_id = 0;
            BarInfor barInfor=null;

            Bar bar = null;
    //获得当前栏目
    bar_id = Integer.parseInt(Convert.toZeroStr(request.getParameter("second_barid")));
    // If the second_barid parameter is present but not numeric, the parseInt above throws, and the
    // outer catch hands the error to the page exception handler. When the parameter is absent, the
    // section stored in session by an earlier request is used instead.
    barInfor = (BarInfor) session.getAttribute("BarInfor");
    //没有指定栏目时沿用session中的栏目
    if (barInfor != null && barInfor.getLMID() != 0 && bar_id == 0) {
      bar_id = barInfor.getLMID();
    }
    // With no section at all (bar_id 0), no database work is done here. hasRight then stays false,
    // so the add, delete, option and modify controls are hidden.
    if (bar_id != 0) {
      dataConn = new DataConn();
      bar = new Bar(dataConn);
      // The section is reloaded from the database on every request, and the fresh copy replaces
      // the session value. A null result leaves the old session value in place.
      barInfor = (BarInfor) bar.getInfor(bar_id);
      if (barInfor != null) {
        session.setAttribute("BarInfor", barInfor);
      }
      //栏目管理员才有管理权限
      hasRight = new Right(dataConn).isBarManager(userId, bar_id);
      // Modules whose SXLM equals this section are fetched, ordered by SXSX. bar_id is an int, so
      // only digits are concatenated into this condition.
      iter = new Module(dataConn).getList("SXLM=" + bar_id + " order by SXSX").iterator();
      // This first connection is closed here. dataConn is then reassigned further down for the
      // vote query, so the finally block only sees the second connection.
      dataConn.close();
    }

  //全局权限控制标识(false:没有权限,true:有权限)
  boolean canManage = hasRight;
            // From here the request parameters that drive searching, paging and the hidden-field
            // round trip are read.
            out.write("\r\n");
            out.write("\r\n    ");

  String PageNo, searchField,searchKey,ACTION,sortField,sortOrder;
  // PageNo stays a string. It is parsed into an int later, and the raw text is also echoed back
  // into the hidden page fields.
  PageNo = Convert.toZeroStr(request.getParameter("page"));
  searchField = Convert.toGBK(request.getParameter("searchField"));
  searchKey = Convert.toGBK(request.getParameter("searchKey"));
  ACTION = Convert.toGBK(request.getParameter("ACTION"));
  sortField = Convert.toGBK(request.getParameter("sortField"));
  sortOrder = Convert.toGBK(request.getParameter("sortOrder"));

            out.write("\r\n");
            out.write("\r\n    ");
            // type is the only value carried into the add URL. It is also kept in hidden fields so
            // it survives paging.
            String type = Convert.toZeroStr(request.getParameter("type"));
            // These are relative paths to shared resources and skin images, resolved against this
            // page's own URL.
            String rootPath = "../../../";
            String skinPath = "../../skin/";
            String PageName = "index.jsp";
            //设置查询的字段
    String[][] searchArr={{"TPZT","主题"},{"TPKS","开始时间"},{"TPJS","结束时间"}};
    // Each row of searchArr pairs a column name with its on-screen label. Only these column names
    // can appear in the SQL filter, and the same array fills the search dropdown.
    int searchCount=searchArr.length;
    // Width in pixels of the operations column header.
    int operatorWidth = 120;

            // Starts with an always-true condition so search terms can be appended with " and "
            // without checking whether a condition already exists.
            String sqlWhere = " 1=1 ";
            // Votes are ordered by TPID. sortStyle is passed through to getList unchanged.
            String sqlOrder = "TPID";//排序字段
            int sortStyle = 1;
            // Add and modify both go to update.jsp, told apart by ACTION=ADD or ACTION=UPDATE.
            // Delete goes to control.jsp.
            String AddPageName = "update.jsp",ModifyPageName="update.jsp",DelPageName="control.jsp";

                // The no-cache meta tags make the browser reload the list instead of showing an
                // old copy after an add, modify or delete.
                out.write("\r\n    <head>\r\n    <META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\r\n    <META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-cache\">\r\n    <META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">\r\n    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\">\r\n    <title>");
                out.print(Message.COMPANY_NAME);
                out.write("</title>\r\n    <link href=\"");
                out.print(skinPath);
                out.write("image1/css.css\" rel=\"stylesheet\" type=\"text/css\">\r\n    </head>\r\n\r\n    <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n    ");
                // Page title bar, followed by a single tab that links back to this list.
                out.write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n  <tr class=\"main_title\">\r\n    <td height=\"23\">&nbsp;&nbsp;<b>投票管理</b></td>\r\n  </tr>\r\n</table>");
                out.write("\r\n<table class=\"tab_back\">\r\n  <tr>\r\n    <td>\r\n      <table border=0 cellpadding=0 cellspacing=0 height=25>\r\n        <tr align=middle>\r\n          <td width=5>&nbsp;</td>\r\n          <td class=\"tab_left\">&nbsp;</td>\r\n          <td class=\"tab_on\" valign=\"bottom\">\r\n             <span style=\"background-color: #B0CDFC;\">\r\n            <a href=\"index.jsp\">投票列表</a>\r\n             </span>\r\n          </td>\r\n\r\n          <td class=\"tab_right\" valign=\"bottom\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n");
                out.write("\r\n    ");

            //对于查询进行处理,只接受列表中的查询字段
            boolean validField = false;
            // The loop marks searchField valid if it matches any whitelisted column, ignoring
            // case. The casing sent in the request is what ends up in the SQL.
            for(int ij=0;ij<searchCount;ij++){
                if(searchArr[ij][0].equalsIgnoreCase(searchField)){
                    validField = true;
                }
            }
            // A filter is added only when both a key and a valid field are given. Single quotes in
            // the key are doubled. For example, field TPZT with key a'b gives " 1=1  and TPZT like
            // '%a''b%'".
            if(!searchKey.equalsIgnoreCase("") && validField){
                sqlWhere = sqlWhere + " and " + searchField + " like '%" + searchKey.replace("'", "''") + "%'";
            }
            //对于分页的处理
            int CurrentPage = 1;
            // A page number that does not parse falls back to page 1.
            try{
            CurrentPage=Integer.parseInt(PageNo);
            }catch(Exception ee){CurrentPage=1;}
            PageInfor pageInfor = null;
            int PageCount = 0,RecordCount = 0;

            Iterator DataInforIterator = null;
            // A second connection is opened for the vote query. It stays open until after the HTML
            // is written.
            dataConn = new DataConn();
              // The Vote object is used through the DataBase type. Its list query and its paging
              // figures come from the same instance.
              DataBase dataBase = new Vote(dataConn);
              VoteInfo voteInfo = new VoteInfo();
              // Fetches one page of VoteInfo rows using the built filter, the order column,
              // sortStyle and the requested page.
              DataInforIterator = dataBase.getList(sqlWhere,sqlOrder,sortStyle,CurrentPage).iterator();
            // Read after getList on the same object, so the figures describe the query just run.
            pageInfor = dataBase.getPageInfor();

            RecordCount = pageInfor.getRecordCount(); //总共多少数据
            PageCount = pageInfor.getPageCount();   //总共多少页
            // The current page is replaced with the value the paging object reports. The pager and
            // the jump box therefore show that value, not the raw request number.
            CurrentPage = pageInfor.getCurrentPage();  //当前页面

                ///*****************************************SEARCH界面********************************************////////
                out.write("\r\n    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n      <tr class=\"toptr2\">\r\n        <td>\r\n          <table width=\"100%\" border=0 cellpadding=3 cellspacing=0 class=\"msglistcntrl\" id=\"msglistcntrl\">\r\n            <form name=\"form2\"  action=\"");
                out.print(PageName);
                // form2 posts back to this page. The search button's script also sets its action
                // so the current page number is included.
                out.write("\"  method=\"post\">\r\n              <tr>\r\n                ");
                  // Add and delete buttons are written only for section managers. Other users see
                  // just the search controls.
                  if(canManage){
                out.write("\r\n                <td width=\"5\" align=\"center\" nowrap>\r\n                  <input type=\"button\" class=\"buttonAdd\" onclick=\"javaScript:goUrl('");
                out.print(AddPageName);
                out.write("?ACTION=ADD&type=");
                // type is URL-encoded as UTF-8 because it is placed inside a query string within
                // an onclick attribute.
                out.print(URLEncoder.encode(type, "UTF-8"));
                // Delete submits formList, and with it the checked C_ID boxes, to
                // control.jsp?ACTION=DELETE, but only after the user confirms the dialog.
                out.write("');\"  name=\"B2\">\r\n                </td>\r\n                <td width=\"5\" align=\"center\" nowrap>\r\n                  <input type=\"button\" class=\"buttonDel\" onclick=\"javaScript:goFormUrlConfirm(formList,'");
                out.print(DelPageName);
                out.write("?ACTION=DELETE','相关资料将一同删除，是否继续？');\"  name=\"B2\">\r\n                </td>\r\n                ");
                }
                out.write("\r\n                <td align=\"left\" nowrap>");
                // The empty first option makes CheckSearch reject a search with no field chosen.
                out.write("<select name=\"searchField\" size=\"1\" class=\"search\" id=\"searchField\">\r\n  <option  value=\"\">--查找--</option>\r\n  ");

    for(int ij=0;ij<searchCount;ij++){
  
                out.write("\r\n  <option ");
 // The option matching the current searchField is marked selected, so the dropdown keeps its value
 // across requests.
 if(searchField.equalsIgnoreCase(searchArr[ij][0])){
                out.write(" selected ");
 }
                out.write(" value=\"");
                out.print(searchArr[ij][0]);
                out.write("\">");
                out.print(searchArr[ij][1]);
                out.write("</option>\r\n  ");
  }
  
                out.write("\r\n</select>\r\n<input name=\"searchKey\" type=\"text\" class=\"search\" id=\"searchKey\"  value=\"");
                // The search text is passed through control$jsp.escapeHtml before being placed in
                // the value attribute. maxlength only limits typing in the browser.
                out.print(control$jsp.escapeHtml(searchKey));
                // CheckSearch blocks submission when the field or the text is empty. Otherwise it
                // posts form2 back here with page set to the current page.
                out.write("\"  maxlength=\"12\">\r\n<input type=\"button\" class=\"buttonSearch\"  onclick=\"CheckSearch(this.form)\"  value=\"\" name=\"B2\">\r\n\r\n<script language=\"Javascript\">\r\n    // 查询\r\n    function  CheckSearch(theForm)\r\n    {\r\n        if (theForm.searchField.value == \"\")\r\n        {\r\n            alert (\"请选择查询字段！\");\r\n            theForm.searchField.focus();\r\n            return false;\r\n        }\r\n        if (theForm.searchKey.value == \"\")\r\n        {\r\n            alert (\"请输入查询内容！\");\r\n            theForm.searchKey.focus();\r\n            return false;\r\n        }\r\n        theForm.action=\"");
                out.print(PageName);
                out.write("?page=");
                out.print(CurrentPage);
                out.write("\";\r\n        theForm.target=\"_self\";\r\n        theForm.submit();\r\n    }\r\n</script>\r\n\r\n");
                // formList wraps the table. Its checkboxes and hidden fields travel with every
                // goFormUrl link in the rows.
                out.write("</td>\r\n                <td align=\"right\" nowrap>&nbsp;</td>\r\n              </tr>\r\n            </form>\r\n          </table>\r\n        </td>\r\n      </tr>\r\n    </table>\r\n\r\n    <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"0\" bgcolor=\"#D4D0C8\">\r\n      <form name=\"formList\"  action=\"");
                out.print(PageName);
                // type, search, page and ACTION values are written into hidden fields, each passed
                // through control$jsp.escapeHtml, so the target pages receive the list state.
                out.write("\"  method=\"post\">\r\n        <tr class=\"toptr\">\r\n          <input type=\"hidden\" name=\"type\" value=\"");
                out.print(control$jsp.escapeHtml(type));
                out.write("\">\r\n          ");
                out.write("<!--查询信息-->\r\n<input type=\"hidden\" name=\"searchField\" value=\"");
                out.print(control$jsp.escapeHtml(searchField));
                out.write("\">\r\n<input type=\"hidden\" name=\"searchKey\" value=\"");
                out.print(control$jsp.escapeHtml(searchKey));
                out.write("\">\r\n<!--分页信息-->\r\n<input type=\"hidden\" name=\"page\" value=\"");
                out.print(control$jsp.escapeHtml(PageNo));
                out.write("\">\r\n<!--动作信息-->\r\n<input type=\"hidden\" name=\"ACTION\" value=\"");
                out.print(control$jsp.escapeHtml(ACTION));
                // goUrl and goUrlConfirm submit formPage, which is written further down the page.
                // That works because they run only on a click, after the whole page has loaded.
                out.write("\">\r\n\r\n<script language=\"Javascript\">\r\n    function  goUrl(url) {\r\n        document.formPage.action = url;\r\n        document.formPage.submit();\r\n    }\r\n\r\n    function goUrlConfirm(url,msg) {\r\n        if (confirm(msg)) {\r\n            document.formPage.action = url;\r\n            document.formPage.submit();\r\n        } else {\r\n            ////////////需要在这里加入控制光标形状的代码\r\n        }\r\n    }\r\n\r\n    function  goFormUrl(theForm, url) {\r\n        theForm.action = url;\r\n        theForm.submit();\r\n    }\r\n\r\n    function goFormUrlConfirm(theForm, url, msg) {\r\n        if (confirm(msg)) {\r\n            theForm.action = url;\r\n            theForm.submit();\r\n        } else {\r\n            ////////////需要在这里加入控制光标形状的代码\r\n        }\r\n    }\r\n    // 全选\r\n    function CheckAll(theForm) {\r\n       for (var i=0;i<theForm.elements.length;i++) {\r\n           var e = theForm.elements[i];\r\n           if (e.name != \"checkall\") {\r\n               e.checked = theForm.checkall.checked;\r\n           }\r\n       }\r\n    }\r\n    //打开新窗口的函数\r\n    function toUrl(url) {\r\n        if  (window.closed)\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        else\r\n        {\r\n                window.close();\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        }\r\n\r\n    }\r\n</script>\r\n");
                // The check-all box runs CheckAll, which sets every other element in formList to
                // its own checked state.
                out.write("\r\n          <td width=\"5\" align=\"center\">\r\n            <input type=\"checkbox\" name=\"checkall\" value=\"1\" onclick=\"CheckAll(this.form)\">\r\n          </td>\r\n          <td>主题</td>\r\n          <td>开始时间</td>\r\n          <td>结束时间</td>\r\n          <td>状态</td>\r\n          <td width=\"");
                out.print( operatorWidth );
                out.write("\">操作</td>\r\n        </tr>\r\n     ");
                // cID is the vote id as a string, used for the checkbox value and the per-row
                // links.
                String cID = "";
                //日期比较变量的初始化
                String nowDateStr = Convert.dateToYMD(new Date());
            // listSize counts rendered rows so the empty-table message can be written after the
            // loop.
            int listSize = 0;
            String TPZT="";
              String TPKS="";
              String TPJS="";
              String TPBZ="";
              String result="";

                // The loop walks the rows of the current page only, as returned by getList.
                while(DataInforIterator.hasNext()) {
                voteInfo = (VoteInfo)DataInforIterator.next();
                                                cID = Integer.toString(voteInfo.getTPID());
                                                TPZT= voteInfo.getTPZT();
                                                TPKS= voteInfo.getTPKS();
                                                TPJS= voteInfo.getTPJS();
                                                // Status rules: flag "0" with today between start
                                                // and end inclusive means voting in progress, shown
                                                // in red. Flag "0" outside those dates means ended.
                                                // Any other flag means not in the voting period. The
                                                // dates are compared as strings, so this only
                                                // matches date order when TPKS and TPJS use the same
                                                // layout as dateToYMD.
                                                TPBZ= voteInfo.getTPBZ();
                                                //根据标志和起止日期确定状态
                                                if(TPBZ.equals("0") && TPKS.compareTo(nowDateStr) <= 0
                                                   && TPJS.compareTo(nowDateStr)>=0){
                                                    // result is printed as raw markup, so the red font
                                                    // tag shows as colour rather than as text.
                                                    result = "<font color='red'>投票中</font>";
                                                }else if(TPBZ.equals("0")){
                                                  result = "结束";
                                                }else{
                                                  result = "不在投票期间";
                                                }

                // Row hover colours are set inline. The checkbox value is the vote id that the
                // delete submit sends as C_ID.
                out.write("\r\n       <tr class=\"toptr3\" onMouseOver=\"javascript:this.style.background= '#ECF2FC'\" onMouseOut=\"javascript:this.style.background = '#FFFFFF'\">\r\n          <td  valign=\"top\" align=\"center\" width=\"5\">\r\n            <input type=\"checkbox\" name=\"C_ID\" value=\"");
                out.print(cID);
                out.write("\">\r\n          </td>\r\n          <td valign=\"top\">");
                out.print( control$jsp.escapeHtml(TPZT) );
                out.write("&nbsp;</td>\r\n          <td valign=\"top\">");
                out.print( control$jsp.escapeHtml(TPKS) );
                out.write("&nbsp;</td>\r\n          <td valign=\"top\">");
                out.print( control$jsp.escapeHtml(TPJS) );
                out.write("&nbsp;</td>\r\n          <td valign=\"top\">");
                out.print( result );
                // Every user gets the result link. It submits formList to the result page and
                // passes the vote id in the type parameter.
                out.write("&nbsp;</td>\r\n          <td>\r\n            <a  href=\"javaScript:goFormUrl(formList,'../voteresult/index.jsp?type=");
                out.print(cID);
                out.write("');\">投票结果</a>\r\n            ");
                // The option and modify links appear only for section managers. Modify passes the
                // vote id as KEY with ACTION=UPDATE.
                if(canManage){
                out.write("\r\n            <a  href=\"javaScript:goFormUrl(formList,'../voteoption/index.jsp?type=");
                out.print(cID);
                out.write("');\">投票选项</a>\r\n            <a  href=\"javaScript:goFormUrl(formList,'");
                out.print(ModifyPageName);
                out.write("?ACTION=UPDATE&KEY=");
                out.print(cID);
                out.write("');\">修改</a>\r\n            ");
                }
                out.write("\r\n          </td>\r\n        </tr>\r\n\r\n    ");
                // Counted only after a row has been fully written.
                listSize++;
                }
                out.write("\r\n         ");
                // An empty page gets a single "no data" row. colspan 20 lets it span all six
                // columns.
                if(listSize == 0){
                out.write("\r\n        <tr  class=\"toptr3\"><td colspan=\"20\" align=\"center\">没有数据</td></tr>\r\n        ");
                }
                // form1 carries type and the page jump box. Page_top changes its action to the
                // chosen page URL.
                out.write("\r\n       </form>\r\n     </table>\r\n    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n      <tr class=\"toptr2\">\r\n        <td>\r\n          <table width=\"100%\" border=0 cellpadding=3 cellspacing=0 class=\"msglistcntrl\" id=\"msglistcntrl\">\r\n            <form name=\"form1\"  action=\"");
                out.print(PageName);
                out.write("\"  method=\"post\">\r\n              <input type=\"hidden\" name=\"type\" value=\"");
                out.print(control$jsp.escapeHtml(type));
                out.write("\">\r\n              <tr>\r\n                <td align=\"right\" nowrap>");
                out.write("            第");
                // Shows the current page and the page count reported by the paging object.
                out.print(CurrentPage);
                out.write("页/共");
                out.print(PageCount);
                out.write("页\r\n            ");
                // First and previous are links only after page 1. For example, on page 3 of 5 they
                // go to page=1 and page=2, and next and last go to page=4 and page=5.
                if (CurrentPage > 1) {
                out.write("\r\n              <a href=\"javaScript:Page_top('");
                out.print(PageName);
                out.write("?page=1');\"><img src=\"");
                out.print(skinPath);
                out.write("common/page_first.gif\" alt=\"首页\" border=\"0\"></a>\r\n              <a href=\"javaScript:Page_top('");
                out.print(PageName);
                out.write("?page=");
                // The previous link is the current page minus one. It never drops below 1, because
                // this branch runs only when CurrentPage is greater than 1.
                out.print(CurrentPage-1);
                out.write("');\"><img src=\"");
                out.print(skinPath);
                out.write("common/page_prio.gif\" alt=\"前一页\" border=\"0\"></a>\r\n            ");
                } else {
                out.write("\r\n              <img src=\"");
                out.print(skinPath);
                out.write("common/page_first.gif\" alt=\"首页\" border=\"0\">\r\n              <img src=\"");
                out.print(skinPath);
                out.write("common/page_prio.gif\" alt=\"前一页\" border=\"0\">\r\n            ");
                }
                out.write("\r\n            ");
                // On the last page, or when PageCount is 0, next and last are shown as plain
                // images with no link.
                if (CurrentPage < PageCount) {
                out.write("\r\n              <a href=\"javaScript:Page_top('");
                out.print(PageName);
                out.write("?page=");
                out.print(CurrentPage+1);
                out.write("');\"><img src=\"");
                out.print(skinPath);
                out.write("common/page_next.gif\" alt=\"后一页\" border=\"0\"></a>\r\n              <a href=\"javaScript:Page_top('");
                out.print(PageName);
                out.write("?page=");
                out.print(PageCount);
                out.write("');\"><img src=\"");
                out.print(skinPath);
                out.write("common/page_last.gif\" alt=\"尾页\" border=\"0\"></a>&nbsp;\r\n            ");
                } else {
                out.write("\r\n              <img src=\"");
                out.print(skinPath);
                out.write("common/page_next.gif\" alt=\"后一页\" border=\"0\">\r\n              <img src=\"");
                out.print(skinPath);
                out.write("common/page_last.gif\" alt=\"尾页\" border=\"0\">\r\n            ");
                }
                // The jump box starts at the current page and allows three digits. Its name, page,
                // is the parameter this page reads.
                out.write("\r\n              转<input type=text class=\"tex2\" size=3 name=\"page\" onMouseOver=\"this.focus()\" onFocus=\"this.select()\"  value=\"");
                out.print(CurrentPage);
                // Page_top posts form1 to the given URL, keeping type in the request.
                out.write("\" maxlength=3>\r\n              页<input type=\"submit\" value=\"\" name=\"B1\" class=\"buttonGo\">\r\n\r\n<script language=\"Javascript\">\r\n// 分页\r\nfunction  Page_top(url)\r\n{\r\n     form1.action = url;\r\n     form1.target = \"_self\";\r\n     form1.submit();\r\n}\r\n</script>\r\n");
                out.write("</td>\r\n              </tr>\r\n            </form>\r\n          </table>\r\n        </td>\r\n      </tr>\r\n    </table>\r\n    ");
                // formPage repeats the search, page and ACTION hidden fields. goUrl submits it for
                // the add button.
                out.write("<form name=\"formPage\" method=\"post\">\r\n");
                out.write("<!--查询信息-->\r\n<input type=\"hidden\" name=\"searchField\" value=\"");
                out.print(control$jsp.escapeHtml(searchField));
                out.write("\">\r\n<input type=\"hidden\" name=\"searchKey\" value=\"");
                out.print(control$jsp.escapeHtml(searchKey));
                out.write("\">\r\n<!--分页信息-->\r\n<input type=\"hidden\" name=\"page\" value=\"");
                out.print(control$jsp.escapeHtml(PageNo));
                out.write("\">\r\n<!--动作信息-->\r\n<input type=\"hidden\" name=\"ACTION\" value=\"");
                out.print(control$jsp.escapeHtml(ACTION));
                out.write("\">\r\n\r\n<script language=\"Javascript\">\r\n    function  goUrl(url) {\r\n        document.formPage.action = url;\r\n        document.formPage.submit();\r\n    }\r\n\r\n    function goUrlConfirm(url,msg) {\r\n        if (confirm(msg)) {\r\n            document.formPage.action = url;\r\n            document.formPage.submit();\r\n        } else {\r\n            ////////////需要在这里加入控制光标形状的代码\r\n        }\r\n    }\r\n\r\n    function  goFormUrl(theForm, url) {\r\n        theForm.action = url;\r\n        theForm.submit();\r\n    }\r\n\r\n    function goFormUrlConfirm(theForm, url, msg) {\r\n        if (confirm(msg)) {\r\n            theForm.action = url;\r\n            theForm.submit();\r\n        } else {\r\n            ////////////需要在这里加入控制光标形状的代码\r\n        }\r\n    }\r\n    // 全选\r\n    function CheckAll(theForm) {\r\n       for (var i=0;i<theForm.elements.length;i++) {\r\n           var e = theForm.elements[i];\r\n           if (e.name != \"checkall\") {\r\n               e.checked = theForm.checkall.checked;\r\n           }\r\n       }\r\n    }\r\n    //打开新窗口的函数\r\n    function toUrl(url) {\r\n        if  (window.closed)\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        else\r\n        {\r\n                window.close();\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        }\r\n\r\n    }\r\n</script>\r\n");
                // Hidden calendar frame placed off-screen. Together with the department and user
                // picker scripts below, it loads resources from the shared folder under rootPath.
                out.write("\r\n</form>\r\n<iframe width=168 height=190 name=\"gToday:normal:");
                out.print(rootPath);
                out.write("share/calendar/agenda.js\" id=\"gToday:normal:");
                out.print(rootPath);
                out.write("share/calendar/agenda.js\" src=\"");
                out.print(rootPath);
                out.write("share/calendar/ipopeng.htm\" scrolling=\"no\" frameborder=\"0\" style=\"border:2px ridge; visibility:visible; z-index:999; position:absolute; left:-500px; top:0px;\">\r\n</iframe>\r\n<script language=\"javascript\">\r\n\r\n/////////////弹出部门选者\r\nfunction Win_DepartmentSelect(obj_name) {\r\n    var url = \"");
                out.print(rootPath);
                out.write("share/select/win_department_name_mult.jsp?obj_name=\" + obj_name;\r\n    userWin = window.open(url ,'','left=120,top=120, scrollbars=no,resizable=no,status=yes,width=280,height=380');\r\n}\r\n////////////人员选者\r\nfunction Win_UserSelect_Mult(obj_id, obj_name) {\r\n    var url = \"");
                out.print(rootPath);
                out.write("share/select/win_user_mult.jsp?obj_name=\" + obj_name+ \"&obj_id=\" + obj_id;\r\n    userWin = window.open(url ,'','left=120,top=120, scrollbars=no,resizable=no,status=no,width=280,height=380');\r\n}\r\n</script>\r\n\r\n");
                out.write("\r\n    ");

            // The vote connection is closed before the closing tags are written. Any error from
            // close is ignored, so the page still finishes.
            if(dataConn != null){
              try{dataConn.close();}
              catch(Exception ee){}
            }
          
                // Closes the body and html elements opened at the start of the output.
                out.write("\r\n    </body>\r\n    </html>\r\n\r\n\r\n\r\n\r\n\r\n");
          } catch (Throwable t) {
            // Discards output that is still buffered so the error page is not mixed with
            // half-written HTML. With auto-flush, anything already sent cannot be taken back.
            if (out != null && out.getBufferSize() != 0)
              out.clearBuffer();
            // Passes the failure to the container's page exception handling. No error page was
            // named when the page context was created.
            if (pageContext != null) pageContext.handlePageException(t);
          } finally {
            // The connection is closed again in every case, including exceptions and the early
            // return. Errors from close are swallowed so the page context release below always
            // runs.
            if(dataConn != null){
              try{dataConn.close();}
              catch(Exception ee){}
            }
            // Returns the page context to the factory. It is skipped only if the factory itself
            // was never obtained.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
          }
        }
      }
