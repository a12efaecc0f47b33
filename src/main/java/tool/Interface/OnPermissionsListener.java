/*
 * Reports the outcome of a permission request, keyed by the request code that is passed back.
 */
package tool.Interface;

/*
*  监听动态权限授权类
* */
public interface OnPermissionsListener {
    void setHavePermissions(int requestCode);

    void setNoPermissions(int requestCode);

    void setLowerVersionPermissions(int requestCode);
}
