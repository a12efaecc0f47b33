/*
 * Receives dialog confirm and cancel taps, plus a request to set the dialog's text and colour.
 */
package tool.Interface;

/*
* 监听dialog弹出窗中的点击类
*
* */
public interface OnDialogButtonListener {
    void setOnClickButton(boolean isclick, boolean isclose);

    void setOnCancelClickButton(boolean cancel);

    void setText(String url, int infotextcolor);
}
