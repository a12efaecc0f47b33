package contract;

/**
 * MVP 基础契约：BaseActivity 的类型参数以 BasePresenter 为上界。
 */
public interface BaseContract {
    interface BasePresenter {
    }
}
