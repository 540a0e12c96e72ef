package cn.elnero.vmall1000000.scoremall;

/**
 * The score mall under its second name; ScoreShopMallFragment_ViewBinding binds it.
 */
public class ScoreShopMallFragment extends ScoreShopMallFragmentFirst {
}
