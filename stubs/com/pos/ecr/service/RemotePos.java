// Stand-in for the remote POS that the ECR bridge and the dock reach: a terminal with the payment app, and the payment router when it works in ECR mode.
package com.pos.ecr.service;

import android.util.Log;

import com.google.gson.Gson;
import com.sunmi.payment.l3andremote.common.L3AndRemoteConstant;
import com.sunmi.posrouter.PosRouterService;
import com.sunmi.posrouter.sdk.bean.ChannelBean;
import com.sunmi.posrouter.sdk.bean.ECRTransReqBean;
import com.sunmi.posrouter.sdk.bean.ResultBean;
import com.sunmi.protocol.sdk.ProtocolDataHandlerSDK;
import com.sunmi.protocol.sdk.constant.StateCode;
import com.sunmi.tsys.sierra.L3Service;

import java.util.ArrayList;
import java.util.List;

import packet.DataPacket;
import packet.PacketBase;

/**
 * Reads protocol frames with its own parser and answers each complete packet over the link it came
 * from: L3 requests (L3AndRemoteConstant.COMMAND_ID) with the payment app's BaseResp under the same
 * package id; router init (1) with success only when the router runs here; with the router, the
 * channel list (2) and channel transactions (6) as the router computes them.
 */
public final class RemotePos {
    /** Where the answer frames go: back over the bridge or the dock. */
    public interface Link {
        void deliver(byte[] frame);
    }

    private static final Gson GSON = new Gson();

    /** Whether the payment router runs here; then init succeeds and the SDK works in ECR mode. */
    public boolean router;
    public final L3Service payment = new L3Service();
    public final PosRouterService routerService = new PosRouterService();
    private final ProtocolDataHandlerSDK protocol = new ProtocolDataHandlerSDK(this::onPacket);
    private Link link;

    public synchronized void receive(byte[] bytes, Link link) {
        this.link = link;
        protocol.dealDataSteam(bytes);
    }

    private void onPacket(int code, String msg, DataPacket packet) {
        if (code != StateCode.DATA_COMPLETE.stateCode) {
            Log.w("RemotePos", "dropped: " + msg + " " + packet);
            return;
        }
        String payload = packet.getPayload();
        if (packet.commandId == L3AndRemoteConstant.COMMAND_ID) {
            answer(packet.packageId, packet.commandId, 2, payment.answer(payload));
        } else if (packet.commandId == 1) {
            answer(0, 1, 2, GSON.toJson(new ResultBean(router, router ? "" : "payment router not running")));
        } else if (router && packet.commandId == 2) {
            List<ChannelBean> channels = new ArrayList<>();
            for (String pkg : routerService.channels) {
                ChannelBean bean = new ChannelBean();
                bean.channelPkg = pkg;
                bean.name = pkg.substring(pkg.lastIndexOf('.') + 1);
                channels.add(bean);
            }
            answer(0, 2, 2, GSON.toJson(channels));
        } else if (router && packet.commandId == 6 && packet.commandType == 1) {
            ECRTransReqBean request = GSON.fromJson(payload, ECRTransReqBean.class);
            answer(0, 6, 7, routerService.answer(request.channel, request.jsonData));
        } else {
            Log.w("RemotePos", "no answer to command " + packet.commandId + "/" + packet.commandType);
        }
    }

    private void answer(int packageId, int commandId, int commandType, String data) {
        for (PacketBase frame : protocol.assembleCommandList(packageId, commandId, commandType, data)) {
            link.deliver(frame.rawBytes);
        }
    }
}
