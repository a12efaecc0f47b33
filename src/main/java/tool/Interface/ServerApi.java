/*
 * Holds the server's base API address and one relative page name.
 */
package tool.Interface;

/*
* 连接互网的API
* */
public interface ServerApi {
    String SERVER_URL = "http://203.0.113.10:80/Api/"; //服务器api地址
    String GET_URL = "101010100.html";
}
