/* Stand-in for the HbgRemote infrared engine (its real core is closed native code: libHbgRemoteComm, libArc_Ide, libArc_proc): only the members this app calls, doing the plain work. */
package com.ds.remote;

/** The selected code group of each device kind. */
public class type_CUR_group {
    public short group_arc;
    public short group_atv;
    public short group_aux;
    public short group_ctv;
    public short group_dvb;
    public short group_dvd;
    public short group_stb;
}
