// Stand-in: the Jasper (Tomcat 3/4.0) exception that the compiled pages' _jspx_init declares;
// no served jasper jar holds it.
package org.apache.jasper.runtime;

public class JspException extends Exception {
}
