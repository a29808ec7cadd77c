/* Stand-in for the HbgRemote infrared engine (its real core is closed native code: libHbgRemoteComm, libArc_Ide, libArc_proc): only the members this app calls, doing the plain work. */
package com.ds.remote;

/** The air-conditioner code group and the clock the engine is told on each 500 ms tick. */
public class type_updatatime {
    public short arc_group;
    public byte clk_hour;
    public byte clk_min;
}
