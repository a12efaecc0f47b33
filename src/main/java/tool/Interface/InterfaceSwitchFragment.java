/*
 * One callback gets the new and old positions; the other carries home-page switch arguments.
 */
package tool.Interface;

/*
* 底部导航点击时fragment的切换接口；
* */
public interface InterfaceSwitchFragment {
    void showFragment(int currentposition,int oldposition);

    void isSwitchFragment(boolean issethome, int home_page, int homefragment);
}
