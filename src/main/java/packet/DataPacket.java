/*
 * Holds one parsed protocol frame as public fields: start and end markers, packet and fragment
 * ids, the command id and type, the payload length, the current fragment's data, an optional full
 * payload and a check value. getPayload chooses between the two payload strings, and toString
 * prints this class's own fields but not the inherited bytes or text.
 */
package packet;

/**
 * 透传数据的 DataPacket.
 */
public final class DataPacket extends PacketBase {
  //region 各字段注释
  /**
   * 协议开始符
   */
  public int startFlag;
  /**
   * 数据包ID
   */
  public int packageId;
  /**
   * 分包总数
   */
  public int fragmentNum;
  /**
   * 分包当前ID
   */
  public int currentFragmentId;
  /**
   * 命令ID
   */
  public int commandId;
  /**
   * 命令类型
   */
  public int commandType;
  /**
   * 负载长度
   */
  public int dataLength;
  /**
   * 当前分包数据
   */
  public String data;
  /**
   * 完整数据
   */
  public String fullData;
  /**
   * 校验位
   */
  public int check;
  /**
   * 结束符
   */
  public int endFlag;
  //endregion

  /**
   * 当前要使用的负载. 自动判断使用 data 还是 fullData
   *
   * @return 负载
   */
  public String getPayload() {
    // Prefers fullData whenever it is set, so a packet carrying only one fragment's data still
    // returns that data; if both are null the result is null.
    return fullData == null ? data : fullData;
  }

  @Override
  public String toString() {
    return "DataPacket{" +
        "startFlag=" + startFlag +
        ", packageId=" + packageId +
        ", fragmentNum=" + fragmentNum +
        ", currentFragmentId=" + currentFragmentId +
        ", commandId=" + commandId +
        ", commandType=" + commandType +
        ", dataLength=" + dataLength +
        ", data='" + data + '\'' +
        ", fullData='" + fullData + '\'' +
        ", check=" + check +
        ", endFlag=" + endFlag +
        '}';
  }
}
