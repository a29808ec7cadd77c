/*
 * Turns one device report, given as JSON text or an already parsed JSONObject, into a new object
 * of the matching AbsDevice subclass. The string overload only parses and delegates, so every
 * decision is made in the JSONObject overload. That method dispatches first on the two-character
 * prefix of the required id, then on the numeric pid and did fields, and keeps no state between
 * calls. Each branch first passes the whole sample and the poster to setLocalAttrs, then copies
 * state from the nested st object when it is present, using fixed fallback values for fields that
 * are absent or fail to parse. Any combination the code does not recognise yields an
 * UnknownDevice, so a successful call never returns null.
 */
package com.lantevex.local.parser;

import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CromwellTouch;
import com.lantevex.local.model.ElectricMeter;
import com.lantevex.local.model.EnvironmentDetector;
import com.lantevex.local.model.ExtendedColorLamp;
import com.lantevex.local.model.IlluminanceSensor;
import com.lantevex.local.model.Industry;
import com.lantevex.local.model.InfraredRepeat;
import com.lantevex.local.model.IntruderAlarm;
import com.lantevex.local.model.LampController;
import com.lantevex.local.model.Lock;
import com.lantevex.local.model.ManDunDevice;
import com.lantevex.local.model.Motor;
import com.lantevex.local.model.MusicalDoorbell;
import com.lantevex.local.model.PenetrateDevice;
import com.lantevex.local.model.PickupBean;
import com.lantevex.local.model.SceneSelector;
import com.lantevex.local.model.SmartSocket;
import com.lantevex.local.model.TouchBoard;
import com.lantevex.local.model.UnknownDevice;
import com.lantevex.local.model.WaterMeter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so each call works only on its own arguments.
 */
public class DeviceFactory {

    /**
     * JSONObject throws JSONException for malformed text before any device is built; otherwise the
     * parsed object is handed on with the same flag and poster, so both overloads behave the same
     * for the same content.
     */
    public static AbsDevice create(String samplePostData, boolean needInitZone,String poster) throws JSONException {
        JSONObject sample = new JSONObject(samplePostData);
        return create(sample,needInitZone,poster);
    }

    /**
     * Builds a new object on every path. JSONException escapes when id is missing, when a branch
     * reads st without first checking for it, and when a value read outside a try block exists but
     * cannot be converted; reads inside try blocks fall back to defaults instead.
     */
    public static AbsDevice create(JSONObject sample, boolean needInitZone,String poster) throws JSONException {
        // id is mandatory, because getString throws JSONException when it is absent. Only its
        // first two characters steer the choice of class, plus its last two under prefix 06.
        String id = sample.getString("id");
        // A missing pid or did becomes -1, which matches no case label or comparison below. Under
        // prefixes 01, 04 and 07 such a sample therefore ends as UnknownDevice, under prefix 03 it
        // still becomes Industry, and prefixes 02 and 06 never look at either field.
        int pid = sample.has("pid") ? sample.getInt("pid") : -1;
        int did = sample.has("did") ? sample.getInt("did") : -1;


        // Prefix 01 is the largest family: pid selects one of three tables, and under pid 0x0104
        // the did switch picks the concrete class.
        if (id.startsWith("01")) {
            if (pid == 0x0104) {
                // Labels that share a body are merged cases. The only fall-through from one body
                // into another runs from 0x0100 into the lamp cases.
                switch (did) {
                    case 0x0000:
                    case 0xFB01:
                    case 0xFE21:
                    case 0xFE22: {
                        // The location-description check below runs after setLocalAttrs, the only
                        // call made on the board before it. When that check matches, this board is
                        // dropped and a separate object is built from the same sample.
                        TouchBoard board = new TouchBoard();
                        board.setLocalAttrs(sample, poster);
                        // Without st, the board keeps whatever on, actp and pdiv values TouchBoard
                        // starts with, and the description check is skipped even if it would
                        // match.
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");
                            // Boards described as Mandun air switches are parsed as ManDunDevice
                            if ("SZMandunaironoff".equals(board.getLocationDescription())) {
                                // This is a new object rather than a converted board, so
                                // setLocalAttrs runs again on it with the same sample and poster.
                                ManDunDevice device = new ManDunDevice();
                                device.setLocalAttrs(sample, poster);
                                // Each numeric field from here on is copied only when its key
                                // exists, and an absent key leaves the ManDunDevice default.
                                // getDouble also accepts integer JSON numbers, so 220 is stored as
                                // 220.0. A key that is present but holds a non-numeric value
                                // throws JSONException out of create.
                                if (st.has("OtherAlarmCode")) {
                                    device.setOtherAlarmCode(st.getDouble("OtherAlarmCode"));
                                }
                                // Existence and CircuitBreakerReclosingState are the only fields
                                // here with explicit fallbacks: each becomes false when its key is
                                // missing.
                                if (st.has("Existence")) {
                                    device.setExistence(st.getBoolean("Existence"));
                                } else {
                                    device.setExistence(false);
                                }
                                if (st.has("CircuitBreakerReclosingState")) {
                                    device.setCircuitBreakerReclosingState(st.getBoolean("CircuitBreakerReclosingState"));
                                } else {
                                    device.setCircuitBreakerReclosingState(false);
                                }
                                if (st.has("CPhaseAlarmCode")) {
                                    device.setcPhaseAlarmCode(st.getDouble("CPhaseAlarmCode"));
                                }
                                if (st.has("BPhaseAlarmCode")) {
                                    device.setbPhaseAlarmCode(st.getDouble("BPhaseAlarmCode"));
                                }
                                if (st.has("APhaseAlarmCode")) {
                                    device.setaPhaseAlarmCode(st.getDouble("APhaseAlarmCode"));
                                }
                                if (st.has("CPhasePower")) {
                                    device.setcPhasePower(st.getDouble("CPhasePower"));
                                }
                                if (st.has("APhasePower")) {
                                    device.setaPhasePower(st.getDouble("APhasePower"));
                                }
                                if (st.has("BPhasePower")) {
                                    device.setbPhasePower(st.getDouble("BPhasePower"));
                                }
                                if (st.has("NPhaseCurrent")) {
                                    device.setnPhaseCurrent(st.getDouble("NPhaseCurrent"));
                                }
                                if (st.has("CPhaseCurrent")) {
                                    device.setcPhaseCurrent(st.getDouble("CPhaseCurrent"));
                                }
                                if (st.has("BPhaseCurrent")) {
                                    device.setbPhaseCurrent(st.getDouble("BPhaseCurrent"));
                                }
                                if (st.has("APhaseCurrent")) {
                                    device.setaPhaseCurrent(st.getDouble("APhaseCurrent"));
                                }
                                if (st.has("CPhaseVoltage")) {
                                    device.setcPhaseVoltage(st.getDouble("CPhaseVoltage"));
                                }
                                if (st.has("BPhaseVoltage")) {
                                    device.setbPhaseVoltage(st.getDouble("BPhaseVoltage"));
                                }
                                if (st.has("APhaseVoltage")) {
                                    device.setaPhaseVoltage(st.getDouble("APhaseVoltage"));
                                }
                                if (st.has("LowElectricityQuantity")) {
                                    device.setLowElectricityQuantity(st.getDouble("LowElectricityQuantity"));
                                }
                                if (st.has("HighElectricityQuantity")) {
                                    device.setHighElectricityQuantity(st.getDouble("HighElectricityQuantity"));
                                }
                                if (st.has("AlarmCode")) {
                                    device.setAlarmCode(st.getDouble("AlarmCode"));
                                }
                                if (st.has("LineCurrent")) {
                                    device.setLineCurrent(st.getDouble("LineCurrent"));
                                }
                                if (st.has("LineTemperature")) {
                                    device.setLineTemperature(st.getDouble("LineTemperature"));
                                }
                                if (st.has("LinePower")) {
                                    device.setLinePower(st.getDouble("LinePower"));
                                }
                                if (st.has("LineLeakage")) {
                                    device.setLineLeakage(st.getDouble("LineLeakage"));
                                }
                                if (st.has("LineVotage")) {
                                    device.setLineVotage(st.getDouble("LineVotage"));
                                }
                                if (st.has("SwitchType")) {
                                    device.setSwitchType(st.getDouble("SwitchType"));
                                }
                                if (st.has("CurrentLineName")) {
                                    device.setCurrentLineName(st.getDouble("CurrentLineName"));
                                }
                                // ExistingLineNumber is the only field here read as an int.
                                // org.json truncates a fractional number, so 3.7 would be stored
                                // as 3.
                                if (st.has("ExistingLineNumber")) {
                                    device.setExistingLineNumber(st.getInt("ExistingLineNumber"));
                                }
                                // Returning here skips the on, actp and PDiv parsing that ordinary
                                // boards get below.
                                return device;
                            }
                            // The catch covers any exception, so a missing on key, or a value
                            // getBoolean cannot convert, leaves the board off.
                            try {
                                boolean on = st.getBoolean("on");
                                board.setOn(on);
                            } catch (Exception e) {
                                board.setOn(false);
                            }

                            // actp is read as an int and stored as its decimal text, so 120
                            // becomes "120". A missing or non-numeric value becomes the empty
                            // string rather than "0".
                            try {
                                int actp = st.getInt("actp");
                                board.setActp("" + actp);
                            } catch (JSONException e) {
                                board.setActp("");
                            }

                            // The key is spelled PDiv with two capitals, and it gets the same text
                            // conversion and empty-string fallback as actp.
                            try {
                                int pdiv = st.getInt("PDiv");
                                board.setPdiv("" + pdiv);
                            } catch (JSONException e) {
                                board.setPdiv("");
                            }
                        }
                        return board;
                    }
                    case 0x0002:
                    case 0x0009:
                    case 0x0051:
                    case 0x0129: {
                        // Sockets under these four dids share one parser. st values arrive as
                        // scaled integers and are divided into decimal units below.
                        SmartSocket socket = new SmartSocket();
                        socket.setLocalAttrs(sample, poster);
                        // presentvalue sits at the top level of the sample, not inside st, and is
                        // left unset when absent.
                        if (sample.has("presentvalue")){
                            socket.setPresentvalue(sample.getDouble("presentvalue"));
                        }
                        // Without st, every socket field except presentvalue keeps its SmartSocket
                        // default.
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");
                            try {
                                boolean on = st.getBoolean("on");
                                socket.setOn(on);
                            } catch (Exception e) {
                                socket.setOn(false);
                            }

                            // acFrequency is in hundredths, so 5000 becomes 50.0. A missing or
                            // non-numeric value gives -1.
                            try {
                                int acFrequency = st.getInt("acFrequency");
                                socket.setAcFrequency(acFrequency/100.00);
                            } catch (JSONException e) {
                                socket.setAcFrequency(-1);
                            }

                            // Whichever scale applies, a missing or non-numeric volt sets the
                            // voltage to -1.
                            try {
                                // this socket model reports voltage in tenths, others in hundredths
                                if("SZpoweroutlet002".equals(socket.getLocationDescription())){
                                    int acVoltage = st.getInt("volt");
                                    // Example: volt 2205 divided by 10.0 gives 220.5.
                                    socket.setVoltage(acVoltage/10.0);
                                }else{
                                    int acVoltage = st.getInt("volt");
                                    // Example: volt 22050 divided by 100.0 gives 220.5.
                                    socket.setVoltage(acVoltage/100.0);
                                }
                            } catch (JSONException e) {
                                socket.setVoltage(-1);
                            }

                            // curr is in thousandths, so 1500 becomes 1.5. Unlike frequency and
                            // voltage, a missing value falls back to 0 rather than -1, as do
                            // totalActp, energy and totalReActp below.
                            try {
                                int current = st.getInt("curr");
                                socket.setCurrent(current/1000.0);
                            } catch (JSONException e) {
                                socket.setCurrent(.0);
                            }

                            // Active power is stored as the raw integer with no scaling, and the
                            // same holds for totalReActp below.
                            try {
                                int totalActp = st.getInt("totalActp");
                                socket.setTotalActp(totalActp);
                            } catch (JSONException e) {
                                socket.setTotalActp(0);
                            }

                            // energy is in thousandths, so 12345 becomes 12.345.
                            try {
                                int energy = st.getInt("energy");
                                socket.setEnergy(energy/1000.0);
                            } catch (JSONException e) {
                                socket.setEnergy(.0d);
                            }

                            try {
                                int totalReActp = st.getInt("totalReActp");
                                socket.setTotalReActp(totalReActp);
                            } catch (JSONException e) {
                                socket.setTotalReActp(0);
                            }

                            // facp is in tenths, so 9 becomes 0.9. A missing value gives -1.
                            try {
                                int facp = st.getInt("facp");
                                socket.setFactorPower(facp/10.0);
                            } catch (JSONException e) {
                                socket.setFactorPower(-1);
                            }
                        }
                        return socket;
                    }
                    case 0x0004:
                    case 0x0830: {
                        // kval is copied unscaled. Any failure, including a missing key, stores
                        // -1.
                        SceneSelector selector = new SceneSelector();
                        selector.setLocalAttrs(sample, poster);
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");
                            try {
                                int kval = st.getInt("kval");
                                selector.setValue(kval);
                            } catch (Exception e) {
                                selector.setValue(-1);
                            }
                        }
                        return selector;
                    }
                    case 0x000A: {
                        // Lock fields use two fallbacks: batpt, lqi and dsta become 0 when
                        // missing, and every later numeric field becomes -100. Keys guarded by has
                        // are read with getInt outside a try, so a present but non-numeric value
                        // throws JSONException out of create.
                        Lock lock = new Lock();
                        lock.setLocalAttrs(sample, poster);
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");
                            // Only JSONException is caught here, which covers both a missing on
                            // key and a value that cannot be read as a boolean; either way the
                            // lock is off.
                            try {
                                boolean on = st.getBoolean("on");
                                lock.setOn(on);
                            } catch (JSONException e) {
                                lock.setOn(false);
                            }

                            if (st.has("batpt")) {
                                int batpt = st.getInt("batpt");
                                lock.setBatpt(batpt);
                            } else {
                                lock.setBatpt(0);
                            }

                            if (st.has("lqi")) {
                                int lqi = st.getInt("lqi");
                                lock.setLqi(lqi);
                            } else {
                                lock.setLqi(0);
                            }

                            if (st.has("dsta")) {
                                int dsta = st.getInt("dsta");
                                lock.setDsta(dsta);
                            } else {
                                lock.setDsta(0);
                            }


                            // From clst onward the fallback for a missing key changes from 0 to
                            // -100.
                            if (st.has("clst")) {
                                int clst = st.getInt("clst");
                                lock.setClst(clst);
                            } else {
                                lock.setClst(-100);
                            }
                            if (st.has("opesc")) {
                                int opesc = st.getInt("opesc");
                                lock.setOpesc(opesc);
                            } else {
                                lock.setOpesc(-100);
                            }
                            if (st.has("opecd")) {
                                int opecd = st.getInt("opecd");
                                lock.setOpecd(opecd);
                            } else {
                                lock.setOpecd(-100);
                            }
                            if (st.has("uid")) {
                                int uid = st.getInt("uid");
                                lock.setUid(uid);
                            } else {
                                lock.setUid(-100);
                            }

                            if (st.has("pin")) {
                                int pin = st.getInt("pin");
                                lock.setPin(pin);
                            } else {
                                lock.setPin(-100);
                            }
                            // The key commondid is stored through setCmdid.
                            if (st.has("commondid")) {
                                int commondid = st.getInt("commondid");
                                lock.setCmdid(commondid);
                            } else {
                                lock.setCmdid(-100);
                            }
                            // zgblt is the only field read as a long, so values beyond the int
                            // range are kept whole.
                            if (st.has("zgblt")) {
                                long zgblt = st.getLong("zgblt");
                                lock.setZgblt(zgblt);
                            } else {
                                lock.setZgblt(-100);
                            }
                            if (st.has("usta")) {
                                int usta = st.getInt("usta");
                                lock.setUsta(usta);
                            } else {
                                lock.setUsta(-100);
                            }
                            if (st.has("utp")) {
                                int utp = st.getInt("utp");
                                lock.setUtp(utp);
                            } else {
                                lock.setUtp(-100);
                            }
                            if (st.has("armCode")) {
                                int armcode = st.getInt("armCode");
                                lock.setArmcode(armcode);
                            } else {
                                lock.setArmcode(-100);
                            }
                            // proesc and proecd take precedence over opesc and opecd, which were
                            // already stored above. With opesc 3 and proesc 7 the lock ends with
                            // 7, with only opesc 3 it keeps 3, and with neither it stays -100. The
                            // else-if keeps an earlier opesc from being overwritten.
                            if (st.has("proesc")) {
                                int opesc = st.getInt("proesc");
                                lock.setOpesc(opesc);
                            } else if (!st.has("opesc")) {
                                lock.setOpesc(-100);
                            }
                            if (st.has("proecd")) {
                                int opecd = st.getInt("proecd");
                                lock.setOpecd(opecd);
                            } else if (!st.has("opecd")) {
                                lock.setOpecd(-100);
                            }
                        }
                        return lock;
                    }
                    case 0x000C:
                    case 0x0302:
                    case 0x0309:
                    case 0x5F01:
                    case 0x5F02:
                    case 0x5F03: {
                        // Temperature, humidity, pm25, CO2 and formaldehyde fall back to -1, while
                        // voc, pm1 and pm10 use optInt, which gives 0 when the key is missing or
                        // non-numeric.
                        EnvironmentDetector environmentDetector = new EnvironmentDetector();
                        environmentDetector.setLocalAttrs(sample, poster);
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");
                            // A single try covers every field and its catch does nothing. A
                            // present key with a non-numeric value stops parsing at that point:
                            // earlier fields keep what was read, and later ones keep the
                            // EnvironmentDetector defaults.
                            try {
                                if (st.has("mtemp")) {
                                    int mtemp = st.getInt("mtemp");
                                    environmentDetector.setMtemp(mtemp);
                                } else {
                                    environmentDetector.setMtemp(-1);
                                }
                                if (st.has("mhumi")) {
                                    int mhumi = st.getInt("mhumi");
                                    environmentDetector.setMhumi(mhumi);
                                } else {
                                    environmentDetector.setMhumi(-1);
                                }
                                if (st.has("pm25")) {
                                    int pm25 = st.getInt("pm25");
                                    // The pm25 key is stored through setPmtwo.
                                    environmentDetector.setPmtwo(pm25);
                                } else {
                                    environmentDetector.setPmtwo(-1);
                                }
                                environmentDetector.setVoc(st.optInt("voc"));
                                environmentDetector.setPm1(st.optInt("pm1"));
                                environmentDetector.setPm10(st.optInt("pm10"));
                                if (st.has("CO2")) {
                                    int cotwo = st.getInt("CO2");
                                    environmentDetector.setCotwo(cotwo);
                                } else {
                                    environmentDetector.setCotwo(-1);
                                }
                                if (st.has("formaldehyde")) {
                                    int formaldehyde = st.getInt("formaldehyde");
                                    environmentDetector.setFormaldehyde(formaldehyde);
                                } else {
                                    environmentDetector.setFormaldehyde(-1);
                                }
                            } catch (Exception e) {
                            }

                        }
                        return environmentDetector;
                    }
                    case 0x0052: {
                        // cmdnum and workmode are copied raw, or -1 when missing. No try surrounds
                        // them, so a present but non-numeric value throws JSONException out of
                        // create.
                        InfraredRepeat infraredRepeat = new InfraredRepeat();
                        infraredRepeat.setLocalAttrs(sample, poster);
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");
                            if (st.has("cmdnum")) {
                                int infraredCmdNum = st.getInt("cmdnum");
                                infraredRepeat.setCmdNum(infraredCmdNum);
                            } else {
                                infraredRepeat.setCmdNum(-1);
                            }
                            if (st.has("workmode")) {
                                int infraredWorkMode = st.getInt("workmode");
                                infraredRepeat.setWorkMode(infraredWorkMode);
                            } else {
                                infraredRepeat.setWorkMode(-1);
                            }
                        }
                        return infraredRepeat;
                    }
                    // One did serves two classes, split by the top-level dsp text: an exact match
                    // gives a socket, and anything else gives an IntruderAlarm.
                    case 0x00FF: {
                        // has is checked before getString, so a sample without dsp goes straight
                        // to the alarm path.
                        if (sample.has("dsp") && sample.getString("dsp").equals("lumi.plug")) {
                            SmartSocket socket = new SmartSocket();
                            socket.setLocalAttrs(sample, poster);
                            if (sample.has("presentvalue")) {
                                socket.setPresentvalue(sample.getDouble("presentvalue"));
                            }

                            // Unlike the socket cases above, st is read here without a has check,
                            // so a matching sample that lacks st throws JSONException out of
                            // create.
                            JSONObject st = sample.getJSONObject("st");
                            try {
                                boolean on = st.getBoolean("on");
                                socket.setOn(on);
                            } catch (Exception e) {
                                socket.setOn(false);
                            }

                            try {
                                int acFrequency = st.getInt("acFrequency");
                                socket.setAcFrequency(acFrequency/100.00);
                            } catch (JSONException e) {
                                socket.setAcFrequency(-1);
                            }

                            // Voltage always uses the hundredths scale on this path, and no
                            // location description is consulted.
                            try {
                                int acVoltage = st.getInt("volt");
                                socket.setVoltage(acVoltage/100.0);
                            } catch (JSONException e) {
                                socket.setVoltage(-1);
                            }

                            // Fallbacks on this path are -1 for current, active power, energy and
                            // reactive power, where the other socket path uses 0.
                            try {

                                int current = st.getInt("curr");
                                socket.setCurrent(current/1000.0);
                            } catch (JSONException e) {
                                socket.setCurrent(-1);
                            }

                            try {
                                int totalActp = st.getInt("totalActp");
                                socket.setTotalActp(totalActp);
                            } catch (JSONException e) {
                                socket.setTotalActp(-1);
                            }

                            try {
                                int energy = st.getInt("energy");
                                socket.setEnergy(energy/1000.0);
                            } catch (JSONException e) {
                                socket.setEnergy(-1);
                            }

                            try {
                                int totalReActp = st.getInt("totalReActp");
                                socket.setTotalReActp(totalReActp);
                            } catch (JSONException e) {
                                socket.setTotalReActp(-1);
                            }


                            try {
                                int facp= st.getInt("facp");
                                socket.setFactorPower(facp/10.0);
                            } catch (JSONException e) {
                                socket.setFactorPower(-1.0);
                            }
                            return socket;
                        }
                        // Reached when dsp is absent or holds any other text.
                        IntruderAlarm alarm = new IntruderAlarm();
                        alarm.setLocalAttrs(sample, poster);
                        // Only the presence of ztype counts here: its value is never read, and the
                        // zone type is fixed at 0x15 whenever the key exists. Without the key the
                        // alarm keeps its default zone type.
                        if (sample.has("ztype")) {
                            alarm.setZonetype(0x15);
                        }
                        return alarm;
                    }
                    case 0x0100:
                        // A did of 0x0100 with this exact dsp text becomes a TouchBoard whose on
                        // state comes from the top level of the sample, not from st. Every other
                        // sample with this did falls through into the lamp cases below.
                        if (sample.has("dsp")&&sample.getString("dsp").equals("00500c35")){
                            TouchBoard board = new TouchBoard();
                            board.setLocalAttrs(sample, poster);
                            // getBoolean throws JSONException out of create when on is present but
                            // cannot be read as a boolean.
                            if (sample.has("on")){
                                board.setOn(sample.getBoolean("on"));
                            }else {
                                board.setOn(false);
                            }
                            return board;
                        }
                        // any other device of this type is handled as a lamp
                    case 0x0101:
                    case 0x0102:
                    case 0x0103:
                    case 0x0104:
                    case 0x010C:
                    case 0x010D: {
                        // on, bri, hue, sat and ctp are copied raw, with false or 0 when missing.
                        // A present but non-numeric value among them throws out of create, while
                        // failures on actp and PDiv are caught and become empty strings.
                        ExtendedColorLamp l = new ExtendedColorLamp();
                        l.setLocalAttrs(sample, poster);
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");

                            if (st.has("on")) {
                                boolean on = st.getBoolean("on");
                                l.setOn(on);
                            } else {
                                l.setOn(false);
                            }

                            if (st.has("bri")) {
                                int bri = st.getInt("bri");
                                l.setBri(bri);
                            } else {
                                l.setBri(0);
                            }

                            if (st.has("hue")) {
                                int hue = st.getInt("hue");
                                l.setHue(hue);
                            } else {
                                l.setHue(0);
                            }

                            if (st.has("sat")) {
                                int sat = st.getInt("sat");
                                l.setSat(sat);
                            } else {
                                l.setSat(0);
                            }

                            try {
                                int actp = st.getInt("actp");
                                l.setActp("" + actp);
                            } catch (JSONException e) {
                                l.setActp("");
                            }

                            try {
                                int pdiv = st.getInt("PDiv");
                                l.setPdiv("" + pdiv);
                            } catch (JSONException e) {
                                l.setPdiv("");
                            }

                            if (st.has("ctp")) {
                                int ctp = st.getInt("ctp");
                                l.setCtp(ctp);
                            } else {
                                l.setCtp(0);
                            }
                        }
                        return l;
                    }
                    case 0x0106: {
                        // mlux is copied raw, and a missing key gives 0. A present non-numeric
                        // value throws out of create.
                        IlluminanceSensor illuminanceSensor = new IlluminanceSensor();
                        illuminanceSensor.setLocalAttrs(sample, poster);
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");
                            if (st.has("mlux")) {
                                int mlux = st.getInt("mlux");
                                illuminanceSensor.setMlux(mlux);
                            } else {
                                illuminanceSensor.setMlux(0);
                            }
                        }
                        return illuminanceSensor;
                    }
                    case 0x0202:
                    case 0x0203:
                    case 0xF203: {
                        // pt is stored through setPercentage without scaling. Any failure,
                        // including a missing key, gives 0.
                        Motor motor = new Motor();
                        motor.setLocalAttrs(sample, poster);
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");
                            try {
                                int percentage = st.getInt("pt");
                                motor.setPercentage(percentage);
                            } catch (Exception e) {
                                motor.setPercentage(0);
                            }
                        }
                        return motor;
                    }
                    case 0x0401:
                    case 0x0402: {
                        // The zone type can come from two places. The top-level ztype is applied
                        // first and a ztype inside st then overrides it, so top-level 13 with st
                        // 21 ends as 21. If st has no readable ztype, the empty catch keeps the
                        // top-level value.
                        IntruderAlarm alarm = new IntruderAlarm();
                        alarm.setLocalAttrs(sample, poster);
                        if (sample.has("ztype")) {
                            int ztype = sample.getInt("ztype");
                            alarm.setZonetype(ztype);
                        }
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");
                            try {
                                int ztype = st.getInt("ztype");
                                alarm.setZonetype(ztype);
                            } catch (Exception e) {
                            }
                            // zid, zsta, batpt and lqi each fall back to -1 on any exception,
                            // missing key included.
                            try {
                                int zid = st.getInt("zid");
                                alarm.setZoneId(zid);
                            } catch (Exception e) {
                                alarm.setZoneId(-1);
                            }
                            try {
                                int zsta = st.getInt("zsta");
                                alarm.setStatus(zsta);
                            } catch (Exception e) {
                                alarm.setStatus(-1);
                            }
                            try {
                                int batpt = st.getInt("batpt");
                                alarm.setBatteryPt(batpt);
                            } catch (Exception e) {
                                alarm.setBatteryPt(-1);
                            }
                            try {
                                int lqi = st.getInt("lqi");
                                alarm.setLqi(lqi);
                            } catch (Exception e) {
                                alarm.setLqi(-1);
                            }
                        }
                        return alarm;
                    }
                    case 0x0403: {
                        // No state is parsed for this class; setLocalAttrs is the only call made
                        // on it.
                        MusicalDoorbell musicalDoorbell = new MusicalDoorbell();
                        musicalDoorbell.setLocalAttrs(sample, poster);
                        return musicalDoorbell;
                    }
                    case 0x0500:

                    {
                        // Meter scaling differs from the sockets: volt and curr are in tenths
                        // (2205 gives 220.5, 15 gives 1.5), energy is stored raw, and a missing
                        // frequency defaults to 50 rather than -1.
                        ElectricMeter meter = new ElectricMeter();
                        meter.setLocalAttrs(sample,poster);

                        if (sample.has("st")){
                            JSONObject st = sample.getJSONObject("st");
                            try {
                                boolean on = st.getBoolean("on");
                                meter.setOn(on);
                            } catch (JSONException e) {
                                meter.setOn(false);
                            }

                            // 5000 becomes 50.0. A missing or non-numeric value assumes 50.
                            try {
                                int acFrequency = st.getInt("acFrequency");
                                meter.setAcFrequency(acFrequency/100.00);
                            } catch (JSONException e) {
                                meter.setAcFrequency(50);
                            }
                            try {
                                int totalAparentp = st.getInt("totalAparentp");
                                meter.setTotalAparentp(totalAparentp);
                            } catch (JSONException e) {
                                meter.setTotalAparentp(-1);
                            }
                            try {
                                int volt = st.getInt("volt");
                                meter.setVoltage(volt/10.0);
                            } catch (JSONException e) {
                                meter.setVoltage(-1);
                            }
                            try {
                                int current = st.getInt("curr");
                                meter.setCurrent(current/10.0);
                            } catch (JSONException e) {
                                meter.setCurrent(-1.0);
                            }
                            try {
                                int totalActp = st.getInt("totalActp");
                                meter.setTotalActp(totalActp);
                            } catch (JSONException e) {
                                meter.setTotalActp(-1);
                            }
                            try {
                                // Energy is stored without division, unlike the thousandths scale
                                // used for sockets.
                                int energy = st.getInt("energy");
                                meter.setEnergy(energy);
                            } catch (JSONException e) {
                                meter.setEnergy(-1);
                            }
                            try {
                                int totalReActp = st.getInt("totalReActp");
                                meter.setTotalReActp(totalReActp);
                            } catch (JSONException e) {
                                meter.setTotalReActp(-1);
                            }
                            try {
                                int facp = st.getInt("facp");
                                meter.setFactorPower(facp/10.0);
                            } catch (JSONException e) {
                                meter.setFactorPower(-1.0);
                            }

                        }

                        return meter;
                    }
                    case 0x0501: {
                        // volt and energy are stored raw, and -1 when they cannot be read.
                        WaterMeter meter = new WaterMeter();
                        meter.setLocalAttrs(sample, poster);
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");
                            try {
                                int volt = st.getInt("volt");
                                meter.setVolt(volt);
                            } catch (Exception e) {
                                meter.setVolt(-1);
                            }
                            // Online is set to true whenever st exists, whether or not volt or
                            // energy parsed. Without st it keeps the WaterMeter default.
                            meter.setOnline(true);
                            try {
                                int energy = st.getInt("energy");
                                meter.setEnergy(energy);
                            } catch (JSONException e) {
                                meter.setEnergy(-1);
                            }
                        }
                        return meter;
                    }
                    case 0x0502:
                    case 0xFE1E: {
                        // raw is preferred over kyraw, and with neither key the payload becomes
                        // the empty string. Whichever key is present is read with getString
                        // outside a try.
                        PenetrateDevice penetrateDevice = new PenetrateDevice();
                        penetrateDevice.setLocalAttrs(sample, poster);
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");
                            if (st.has("raw")) {
                                penetrateDevice.setRwd(st.getString("raw"));
                            } else if (st.has("kyraw")) {
                                penetrateDevice.setRwd(st.getString("kyraw"));
                            } else {
                                penetrateDevice.setRwd("");
                            }
                        }
                        return penetrateDevice;
                    }
                    case 0x0800: {
                        // The generic description is first resolved into one of three specific
                        // ones using the endpoint id. State is then parsed according to the
                        // specific description.
                        CromwellTouch cromwellTouch = new CromwellTouch();
                        cromwellTouch.setLocalAttrs(sample, poster);
                        if (sample.has("st")) {
                            JSONObject st = sample.getJSONObject("st");
                            // the endpoint decides whether the panel acts as switch, dimmer or scene key
                            if("SZ_Clowire".equals(cromwellTouch.getLocationDescription())){
                                // Example: endpoint 2 is renamed to the switch description and
                                // reads on, endpoint 5 reads bri with 0 as its fallback, and
                                // endpoint 7 reads kval with -1 as its fallback. Each renamed
                                // device returns at once, so the chain below does not run for it.
                                if(cromwellTouch.getEndpointId() <= 0x04){
                                    cromwellTouch.setLocationDescription("SZ_ClowireSwitch");
                                    try {
                                        boolean on = st.getBoolean("on");
                                        cromwellTouch.setOn(on);
                                    } catch (Exception e) {
                                        cromwellTouch.setOn(false);
                                    }
                                    return cromwellTouch;
                                }else if(cromwellTouch.getEndpointId()  == 0x05){
                                    cromwellTouch.setLocationDescription("SZ_ClowireDimming");
                                    try {
                                        int bri = st.getInt("bri");
                                        cromwellTouch.setBri(bri);
                                    } catch (Exception e) {
                                        cromwellTouch.setBri(0);
                                    }
                                    return cromwellTouch;
                                }else if(cromwellTouch.getEndpointId() > 0x05){
                                    cromwellTouch.setLocationDescription("SZ_ClowireScene");
                                    try {
                                        int kval = st.getInt("kval");
                                        cromwellTouch.setValue(kval);
                                    } catch (Exception e) {
                                        cromwellTouch.setValue(-1);
                                    }
                                    return cromwellTouch;
                                }else{
                                    cromwellTouch.getEndpointId();
                                }
                            }

                            // Reached when the description is not the generic one. A description
                            // already equal to one of the three specific values gets the same
                            // per-role parsing without renaming, and any other description returns
                            // with no state parsed.
                            if("SZ_ClowireScene".equals(cromwellTouch.getLocationDescription())){
                                try {
                                    int kval = st.getInt("kval");
                                    cromwellTouch.setValue(kval);
                                } catch (Exception e) {
                                    cromwellTouch.setValue(-1);
                                }
                                return cromwellTouch;
                            }else if("SZ_ClowireDimming".equals(cromwellTouch.getLocationDescription())){
                                try {
                                    int bri = st.getInt("bri");
                                    cromwellTouch.setBri(bri);
                                } catch (Exception e) {
                                    cromwellTouch.setBri(0);
                                }
                                return cromwellTouch;
                            }else if("SZ_ClowireSwitch".equals(cromwellTouch.getLocationDescription())){
                                try {
                                    boolean st2 = st.getBoolean("on");
                                    cromwellTouch.setOn(st2);
                                } catch (Exception e) {
                                    cromwellTouch.setOn(false);
                                }
                            }
                        }
                        return cromwellTouch;
                    }
                    default:
                        // Any other did under pid 0x0104 still yields an object, carrying only
                        // what setLocalAttrs sets.
                        UnknownDevice unknownDevice = new UnknownDevice();
                        unknownDevice.setLocalAttrs(sample, poster);
                        return unknownDevice;
                }
            } else if (pid == 0xC07E) {
                // These four dids use the same lamp parsing as the lamp cases under pid 0x0104,
                // with the same false or 0 fallbacks and empty-string actp and PDiv.
                if(did == 0x0100 || did == 0x0200 || did == 0x0210 ||did == 0x0220){
                    ExtendedColorLamp l = new ExtendedColorLamp();
                    l.setLocalAttrs(sample, poster);
                    if (sample.has("st")) {
                        JSONObject st = sample.getJSONObject("st");

                        if (st.has("on")) {
                            boolean on = st.getBoolean("on");
                            l.setOn(on);
                        } else {
                            l.setOn(false);
                        }

                        if (st.has("bri")) {
                            int bri = st.getInt("bri");
                            l.setBri(bri);
                        } else {
                            l.setBri(0);
                        }

                        if (st.has("hue")) {
                            int hue = st.getInt("hue");
                            l.setHue(hue);
                        } else {
                            l.setHue(0);
                        }

                        if (st.has("sat")) {
                            int sat = st.getInt("sat");
                            l.setSat(sat);
                        } else {
                            l.setSat(0);
                        }

                        try {
                            int actp = st.getInt("actp");
                            l.setActp("" + actp);
                        } catch (JSONException e) {
                            l.setActp("");
                        }

                        try {
                            int pdiv = st.getInt("PDiv");
                            l.setPdiv("" + pdiv);
                        } catch (JSONException e) {
                            l.setPdiv("");
                        }

                        if (st.has("ctp")) {
                            int ctp = st.getInt("ctp");
                            l.setCtp(ctp);
                        } else {
                            l.setCtp(0);
                        }
                    }
                    return l;
                }else{
                    UnknownDevice unknownDevice = new UnknownDevice();
                    unknownDevice.setLocalAttrs(sample, poster);
                    return unknownDevice;
                }

            } else if (pid == 0xC105) {
                // Only did 0x0002 is recognised here. Unlike the penetrate case under pid 0x0104,
                // kyraw is not consulted, so only raw fills the payload.
                if(did == 0x0002){
                    PenetrateDevice penetrateDevice = new PenetrateDevice();
                    penetrateDevice.setLocalAttrs(sample, poster);
                    if (sample.has("st")) {
                        JSONObject st = sample.getJSONObject("st");
                        if (st.has("raw")) {
                            penetrateDevice.setRwd(st.getString("raw"));
                        } else {
                            penetrateDevice.setRwd("");
                        }
                    }
                    return penetrateDevice;
                }else{
                    UnknownDevice unknownDevice = new UnknownDevice();
                    unknownDevice.setLocalAttrs(sample, poster);
                    return unknownDevice;
                }

            } else {
                UnknownDevice unknownDevice = new UnknownDevice();
                unknownDevice.setLocalAttrs(sample, poster);
                return unknownDevice;
            }
        }else if (id.startsWith("02")) {
            // Every id with prefix 02 becomes a LampController, whatever its pid and did.
            LampController controller = new LampController();
            controller.setLocalAttrs(sample,poster);

            if (sample.has("st")){
                JSONObject st = sample.getJSONObject("st");
                if (st.has("on")) {
                    boolean on = st.getBoolean("on");
                    controller.setOn(on);
                } else {
                    controller.setOn(false);
                }

                // bri has no fallback, so without it the controller keeps the LampController
                // default.
                if (st.has("bri")) {
                    int bri = st.getInt("bri");
                    controller.setBri(bri);
                }

                try {
                    int actp = st.getInt("actp");
                    controller.setActp("" + actp);
                } catch (JSONException e) {
                    controller.setActp("");
                }

                try {
                    int pdiv = st.getInt("PDiv");
                    controller.setPdiv("" + pdiv);
                } catch (JSONException e) {
                    controller.setPdiv("");
                }
            }
            return controller;

        }else if (id.startsWith("03")){
            // these product ids cover environment detectors as well as industrial controllers
            if (pid == 0xff03 || pid == 0xff08 || pid == 0xff05) {
                // Within these pids only dids 0x0001 and 0x0003 are environment detectors, and
                // they read just temperature and humidity, leaving every other detector field at
                // its default. Any other did falls through to Industry.
                if (did == 0x0001 || did == 0x0003) {
                    EnvironmentDetector environmentDetector = new EnvironmentDetector();
                    environmentDetector.setLocalAttrs(sample, poster);
                    if (sample.has("st")) {
                        JSONObject st = sample.getJSONObject("st");
                        try {
                            if (st.has("mtemp")) {
                                int mtemp = st.getInt("mtemp");
                                environmentDetector.setMtemp(mtemp);
                            } else {
                                environmentDetector.setMtemp(-1);
                            }
                            if (st.has("mhumi")) {
                                int mhumi = st.getInt("mhumi");
                                environmentDetector.setMhumi(mhumi);
                            } else {
                                environmentDetector.setMhumi(-1);
                            }
                        } catch (Exception e) {
                        }
                    }
                    return environmentDetector;
                } else {
                    // www is read only when on is present. A st without on leaves both unset, and
                    // on without www stores -1. A present but non-numeric www throws out of
                    // create.
                    Industry industry = new Industry();
                    industry.setLocalAttrs(sample, poster);
                    if (sample.has("st")) {
                        JSONObject st = sample.getJSONObject("st");
                        if (st.has("on")) {
                            industry.setOn(st.getBoolean("on"));
                            if (st.has("www")) {
                                int www = st.getInt("www");
                                industry.setWww(www);
                            } else {
                                industry.setWww(-1);
                            }
                        }
                    }
                    return industry;
                }
            } else {
                // Any other pid under prefix 03, including the -1 used for a missing pid, takes
                // the same Industry parsing.
                Industry industry = new Industry();
                industry.setLocalAttrs(sample, poster);
                if (sample.has("st")) {
                    JSONObject st = sample.getJSONObject("st");
                    if (st.has("on")) {
                        industry.setOn(st.getBoolean("on"));
                        if (st.has("www")) {
                            int www = st.getInt("www");
                            industry.setWww(www);
                        } else {
                            industry.setWww(-1);
                        }
                    }
                }
                return industry;
            }

        }else if (id.startsWith("04")){
            // Prefix 04 recognises a single pid, and its did picks a selector, a board or a motor.
            if (pid == 0xF170){
                if (did == 0xF170) {
                    SceneSelector selector = new SceneSelector();
                    selector.setLocalAttrs(sample, poster);
                    if (sample.has("st")) {
                        JSONObject st = sample.getJSONObject("st");
                        // estatus is stored through setEstatus. If reading it fails, setValue(-1)
                        // runs instead and estatus keeps its default.
                        try {
                            int estatus = st.getInt("estatus");
                            selector.setEstatus(estatus);
                        } catch (Exception e) {
                            selector.setValue(-1);
                        }
                    }
                    return selector;
                } else if (did == 0xF171 || did == 0xF172 || did == 0xF174 || did == 0xF175) {
                    TouchBoard board = new TouchBoard();
                    board.setLocalAttrs(sample, poster);
                    if (sample.has("st") && sample.has("st")) {
                        JSONObject st = sample.getJSONObject("st");
                        // The board is on only when on exists and is true; a missing key and false
                        // both give off. A present value that is not a boolean throws out of
                        // create.
                        if (st.has("on") && st.getBoolean("on")) {
                            board.setOn(true);
                        } else {
                            board.setOn(false);
                        }
                    }
                    return board;
                } else if (did == 0xF173) {
                    // Parsed like the motor cases under prefix 01: pt is stored raw, and any
                    // failure gives 0.
                    Motor motor = new Motor();
                    motor.setLocalAttrs(sample, poster);
                    if (sample.has("st")) {
                        JSONObject st = sample.getJSONObject("st");
                        try {
                            int percentage = st.getInt("pt");
                            motor.setPercentage(percentage);
                        } catch (Exception e) {
                            motor.setPercentage(0);
                        }
                    }
                    return motor;
                } else  {
                    UnknownDevice unknownDevice = new UnknownDevice();
                    unknownDevice.setLocalAttrs(sample, poster);
                    return unknownDevice;
                }
            }else{
                UnknownDevice unknownDevice = new UnknownDevice();
                unknownDevice.setLocalAttrs(sample, poster);
                return unknownDevice;
            }
        }else if (id.startsWith("06")){
            // endsWith is case-sensitive, so an id ending in F0 is parsed as an infrared repeater,
            // not a PickupBean. A PickupBean gets only setLocalAttrs.
            if(id.endsWith("f0")){
                PickupBean beans= new PickupBean();
                beans.setLocalAttrs(sample,poster);
                return beans;
            }else {
                InfraredRepeat infraredRepeat = new InfraredRepeat();
                infraredRepeat.setLocalAttrs(sample,poster);

                if (sample.has("st")){
                    JSONObject st = sample.getJSONObject("st");
                    if (st.has("cmdnum")) {
                        int infraredCmdNum = st.getInt("cmdnum");
                        infraredRepeat.setCmdNum(infraredCmdNum);
                    } else {
                        infraredRepeat.setCmdNum(-1);
                    }
                    if (st.has("workmode")) {
                        int infraredWorkMode = st.getInt("workmode");
                        infraredRepeat.setWorkMode(infraredWorkMode);
                    } else {
                        infraredRepeat.setWorkMode(-1);
                    }

                    // voicename is read only on this path, not in the infrared case under prefix
                    // 01, and is left unset when absent.
                    if (st.has("voicename")) {
                        String voicename = st.getString("voicename");
                        infraredRepeat.setVoicename(voicename);
                    }
                }
                return infraredRepeat;
            }
        }else if (id.startsWith("07"))
        {
            // Prefix 07 repeats the prefix 04 mapping. did 0xF171 is checked apart from 0xF172,
            // 0xF174 and 0xF175, but all four are parsed the same way.
            if (pid == 0xF170) {
                if (did == 0xF170) {
                    SceneSelector selector = new SceneSelector();
                    selector.setLocalAttrs(sample, poster);
                    if (sample.has("st")) {
                        JSONObject st = sample.getJSONObject("st");
                        try {
                            int estatus = st.getInt("estatus");
                            selector.setEstatus(estatus);
                        } catch (Exception e) {
                            selector.setValue(-1);
                        }
                    }
                    return selector;
                }  else if (did == 0xF171) {
                    TouchBoard board = new TouchBoard();
                    board.setLocalAttrs(sample, poster);
                    if (sample.has("st")) {
                        JSONObject st = sample.getJSONObject("st");
                        if (st.has("on") && st.getBoolean("on")) {
                            board.setOn(true);
                        } else {
                            board.setOn(false);
                        }
                    }
                    return board;
                } else if (did == 0xF172 || did == 0xF174 || did == 0xF175) {
                    TouchBoard board = new TouchBoard();
                    board.setLocalAttrs(sample, poster);
                    if (sample.has("st") && sample.has("st")) {
                        JSONObject st = sample.getJSONObject("st");
                        if (st.has("on") && st.getBoolean("on")) {
                            board.setOn(true);
                        } else {
                            board.setOn(false);
                        }
                    }
                    return board;
                } else if (did == 0xF173) {
                    Motor motor = new Motor();
                    motor.setLocalAttrs(sample, poster);
                    if (sample.has("st")) {
                        JSONObject st = sample.getJSONObject("st");
                        try {
                            int percentage = st.getInt("pt");
                            motor.setPercentage(percentage);
                        } catch (Exception e) {
                            motor.setPercentage(0);
                        }
                    }
                    return motor;
                }else{
                    UnknownDevice unknownDevice = new UnknownDevice();
                    unknownDevice.setLocalAttrs(sample, poster);
                    return unknownDevice;
                }
            }else{
                UnknownDevice unknownDevice = new UnknownDevice();
                unknownDevice.setLocalAttrs(sample, poster);
                return unknownDevice;
            }
        }else{
            // Ids with any other prefix, such as 05 or 08, and ids shorter than two characters end
            // here as UnknownDevice.
            UnknownDevice unknownDevice = new UnknownDevice();
            unknownDevice.setLocalAttrs(sample, poster);
            return unknownDevice;
        }
    }
}
