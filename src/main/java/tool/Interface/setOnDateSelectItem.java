/*
 * A single callback that carries the selected item's position as an int.
 */
package tool.Interface;

/*
* 滑动页面时，外部滑动监听日期选中的点
*
* */
public interface setOnDateSelectItem {
    void setItem(int position);
}
