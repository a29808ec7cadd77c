/* Stand-in for the HbgRemote infrared engine (its real core is closed native code: libHbgRemoteComm, libArc_Ide, libArc_proc): only the members this app calls, doing the plain work. */
package com.ds.remote;

/** A frame received from the IR receiver: RxBuf[0, wRxLen), wRxPos bytes in so far, RxDone = 1 when complete. */
public class tagSerialPortRx {
    public int RxDone;
    public int wRxLen;
    public int wRxPos;
    public byte[] RxBuf = new byte[1024];
}
