/*
 * Gson target for one tracking step (time, context); logisticsMsg wraps the list of steps.
 */
package cn.elnero.vmall1000000.mallbean;

import java.util.List;

public class ExpressDetailBean2 {
    public LogisticsMsg logisticsMsg;
    public String time;
    public String context;

    public static class LogisticsMsg {
        public List<ExpressDetailBean2> list;
    }
}
