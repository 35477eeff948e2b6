/*
 * A mutable bean that Room stores as a row and Gson fills from JSON or writes to JSON, with both
 * mappings on the same fields. @ColumnInfo renames the column for seven fields and @SerializedName
 * sets each field's JSON key, so the column and the key can differ: tankId is column nozzle but
 * key tank_id. Every field has a getter and a setter that only read or write it, and no setter
 * checks or converts its value. The only logic is noReconnectByCloseReason, which
 * transactionShowAlert builds on, and toString, which prints a subset of the fields. Boxed fields
 * stay null when a reply omits their key, while primitive fields keep their defaults.
 */
package android.fuelcloud.databases;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One pump transaction: the row kept in `transactions` until it is sent, and the object Gson reads
 * from a device's transaction JSON (pump_volume, get_transaction, get_all_transactions). A Java
 * bean, so Kotlin callers use it as properties and the LCR connection through its setters.
 * status is true unless a reply says otherwise; a device's transaction object carries none.
 */
@Entity(tableName = "transactions")
public class TransactionEntity implements Serializable {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "autoID")
    @SerializedName("id")
    private String id = "";

    /**
     * Boxed, so null (no volume reported) stays distinct from 0.0. pumpRate and preVolume are
     * primitive and cannot make that distinction.
     */
    @SerializedName("volume")
    private Double volume;

    @SerializedName("status")
    private boolean status = true;

    /**
     * Null when a reply has no close_reason; noReconnectByCloseReason then returns false.
     */
    @SerializedName("close_reason")
    private Integer closeReason;

    @SerializedName("pump_status")
    private String pumpStatus;

    @SerializedName("start_epoc")
    private Long startEpoc;

    @SerializedName("end_epoc")
    private Long endEpoc;

    @SerializedName("start_totalizer")
    private Double startTotalizer;

    @SerializedName("end_totalizer")
    private Double endTotalizer;

    /**
     * Column write_on but JSON key created. A query on write_on reads this field, not a column
     * named created.
     */
    @ColumnInfo(name = "write_on")
    @SerializedName("created")
    private Long created;

    @SerializedName("created_time")
    private Long createdTime;

    @SerializedName("created_string")
    private String createdString;

    @SerializedName("driver_id")
    private String driverId;

    /**
     * Stored in column nozzle and read or written in JSON as tank_id. A query on nozzle filters by
     * this value.
     */
    @ColumnInfo(name = "nozzle")
    @SerializedName("tank_id")
    private String tankId;

    @SerializedName("vehicle_id")
    private String vehicleId;

    /**
     * Stored in column mac, JSON key serial.
     */
    @ColumnInfo(name = "mac")
    @SerializedName("serial")
    private String serial;

    /**
     * Stored in column relay, JSON key relay_id.
     */
    @ColumnInfo(name = "relay")
    @SerializedName("relay_id")
    private String relayID;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("tank_offset")
    private Integer tankOffset;

    @SerializedName("tax")
    private Double tax;

    @SerializedName("price")
    private Double price;

    /**
     * Boxed Integer with its own key. It is a separate field from the boolean isOfflineTrans, and
     * setting one does not change the other.
     */
    @SerializedName("offline")
    private Integer offline;

    @SerializedName("timestamp")
    private Long timestamp;

    @SerializedName("group_id")
    private String groupID;

    @SerializedName("shift_id")
    private String shiftID;

    @SerializedName("unit")
    private Integer unit;

    @SerializedName("port")
    private Integer port;

    @SerializedName("source")
    private String source;

    @SerializedName("destination_id")
    private String destinationID;

    /**
     * Gson builds the list from a JSON array of field objects. The field stays null, not empty,
     * when the key is absent, so callers must null-check before iterating.
     */
    @SerializedName("fields")
    private List<FieldEntity> fields;

    /**
     * The element type is Object, so Gson uses its own default types for the elements. A JSON
     * array [1, "a"] becomes [1.0, "a"], because numbers arrive as Double and nested objects
     * arrive as maps.
     */
    @SerializedName("array")
    private ArrayList<Object> array;

    @SerializedName("tank_unit")
    private String tankUnit;

    @SerializedName("unit_type")
    private String unitType;

    @SerializedName("tank_name")
    private String tankName;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_id")
    private String productID;

    @SerializedName("ref_company_name")
    private String refCompanyName;

    @SerializedName("site_name")
    private String siteName;

    @SerializedName("delivery_company")
    private String deliveryCompany;

    @SerializedName("delivery_driver")
    private String deliveryDriver;

    @SerializedName("bol_number")
    private String bolNumber;

    /**
     * startingInches, endingInches, gallonsFilled and pricePerGallon are kept as text. Any
     * arithmetic on them needs the caller to parse the text, and the caller must handle null or
     * non-numeric strings.
     */
    @SerializedName("starting_inches")
    private String startingInches;

    @SerializedName("ending_inches")
    private String endingInches;

    @SerializedName("gallons_filled")
    private String gallonsFilled;

    /**
     * Boxed, so null means no fill selection was given.
     */
    @SerializedName("fill_selection")
    private Integer fillSelection;

    @SerializedName("group_type")
    private String groupType;

    @SerializedName("inventory_unit")
    private String inventoryUnit;

    @SerializedName("price_per_gallon")
    private String pricePerGallon;

    @SerializedName("ref_destination_name")
    private String refDestinationName;

    @SerializedName("type")
    private String type;

    @SerializedName("lcr_decimal")
    private Integer lcrDecimal;

    /**
     * Column and JSON key are both sale_number, while the field and its accessors are named
     * lcrSaleNumber.
     */
    @ColumnInfo(name = "sale_number")
    @SerializedName("sale_number")
    private String lcrSaleNumber;

    @SerializedName("send_to_server")
    private boolean sendToServer;

    /**
     * Column finish, JSON key tran_finish. The field starts false.
     */
    @ColumnInfo(name = "finish")
    @SerializedName("tran_finish")
    private boolean tranFinish;

    /**
     * The JSON key is_offline_trans comes from the annotation, not from the field or accessor
     * names.
     */
    @SerializedName("is_offline_trans")
    private boolean isOfflineTrans;

    @SerializedName("register_name")
    private String sRegisterName;

    @SerializedName("no_flow_timer")
    private Integer noFlowTimer;

    /**
     * Primitive: a reply without pump_rate leaves 0.0, which cannot be told apart from a reported
     * zero.
     */
    @SerializedName("pump_rate")
    private double pumpRate;

    /**
     * Primitive like pumpRate: a missing pre_volume reads as 0.0.
     */
    @SerializedName("pre_volume")
    private double preVolume;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    /**
     * A boolean getter named get rather than is, so Kotlin callers see it as the property status.
     * getSendToServer and getTranFinish follow the same pattern.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public Integer getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(Integer closeReason) {
        this.closeReason = closeReason;
    }

    public String getPumpStatus() {
        return pumpStatus;
    }

    public void setPumpStatus(String pumpStatus) {
        this.pumpStatus = pumpStatus;
    }

    public Long getStartEpoc() {
        return startEpoc;
    }

    public void setStartEpoc(Long startEpoc) {
        this.startEpoc = startEpoc;
    }

    public Long getEndEpoc() {
        return endEpoc;
    }

    public void setEndEpoc(Long endEpoc) {
        this.endEpoc = endEpoc;
    }

    public Double getStartTotalizer() {
        return startTotalizer;
    }

    public void setStartTotalizer(Double startTotalizer) {
        this.startTotalizer = startTotalizer;
    }

    public Double getEndTotalizer() {
        return endTotalizer;
    }

    public void setEndTotalizer(Double endTotalizer) {
        this.endTotalizer = endTotalizer;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedString() {
        return createdString;
    }

    public void setCreatedString(String createdString) {
        this.createdString = createdString;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getTankId() {
        return tankId;
    }

    public void setTankId(String tankId) {
        this.tankId = tankId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getRelayID() {
        return relayID;
    }

    public void setRelayID(String relayID) {
        this.relayID = relayID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Integer getTankOffset() {
        return tankOffset;
    }

    public void setTankOffset(Integer tankOffset) {
        this.tankOffset = tankOffset;
    }

    public Double getTax() {
        return tax;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getOffline() {
        return offline;
    }

    public void setOffline(Integer offline) {
        this.offline = offline;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getShiftID() {
        return shiftID;
    }

    public void setShiftID(String shiftID) {
        this.shiftID = shiftID;
    }

    public Integer getUnit() {
        return unit;
    }

    public void setUnit(Integer unit) {
        this.unit = unit;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestinationID() {
        return destinationID;
    }

    public void setDestinationID(String destinationID) {
        this.destinationID = destinationID;
    }

    public List<FieldEntity> getFields() {
        return fields;
    }

    public void setFields(List<FieldEntity> fields) {
        this.fields = fields;
    }

    public ArrayList<Object> getArray() {
        return array;
    }

    public void setArray(ArrayList<Object> array) {
        this.array = array;
    }

    public String getTankUnit() {
        return tankUnit;
    }

    public void setTankUnit(String tankUnit) {
        this.tankUnit = tankUnit;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getTankName() {
        return tankName;
    }

    public void setTankName(String tankName) {
        this.tankName = tankName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getRefCompanyName() {
        return refCompanyName;
    }

    public void setRefCompanyName(String refCompanyName) {
        this.refCompanyName = refCompanyName;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    public String getDeliveryDriver() {
        return deliveryDriver;
    }

    public void setDeliveryDriver(String deliveryDriver) {
        this.deliveryDriver = deliveryDriver;
    }

    public String getBolNumber() {
        return bolNumber;
    }

    public void setBolNumber(String bolNumber) {
        this.bolNumber = bolNumber;
    }

    public String getStartingInches() {
        return startingInches;
    }

    public void setStartingInches(String startingInches) {
        this.startingInches = startingInches;
    }

    public String getEndingInches() {
        return endingInches;
    }

    public void setEndingInches(String endingInches) {
        this.endingInches = endingInches;
    }

    public String getGallonsFilled() {
        return gallonsFilled;
    }

    public void setGallonsFilled(String gallonsFilled) {
        this.gallonsFilled = gallonsFilled;
    }

    public Integer getFillSelection() {
        return fillSelection;
    }

    public void setFillSelection(Integer fillSelection) {
        this.fillSelection = fillSelection;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getInventoryUnit() {
        return inventoryUnit;
    }

    public void setInventoryUnit(String inventoryUnit) {
        this.inventoryUnit = inventoryUnit;
    }

    public String getPricePerGallon() {
        return pricePerGallon;
    }

    public void setPricePerGallon(String pricePerGallon) {
        this.pricePerGallon = pricePerGallon;
    }

    public String getRefDestinationName() {
        return refDestinationName;
    }

    public void setRefDestinationName(String refDestinationName) {
        this.refDestinationName = refDestinationName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getLcrDecimal() {
        return lcrDecimal;
    }

    public void setLcrDecimal(Integer lcrDecimal) {
        this.lcrDecimal = lcrDecimal;
    }

    public String getLcrSaleNumber() {
        return lcrSaleNumber;
    }

    public void setLcrSaleNumber(String lcrSaleNumber) {
        this.lcrSaleNumber = lcrSaleNumber;
    }

    public boolean getSendToServer() {
        return sendToServer;
    }

    public void setSendToServer(boolean sendToServer) {
        this.sendToServer = sendToServer;
    }

    public boolean getTranFinish() {
        return tranFinish;
    }

    public void setTranFinish(boolean tranFinish) {
        this.tranFinish = tranFinish;
    }

    /**
     * The is-prefixed getter and setOfflineTrans pair show up in Kotlin as the property
     * isOfflineTrans.
     */
    public boolean isOfflineTrans() {
        return isOfflineTrans;
    }

    public void setOfflineTrans(boolean offlineTrans) {
        this.isOfflineTrans = offlineTrans;
    }

    public String getSRegisterName() {
        return sRegisterName;
    }

    public void setSRegisterName(String sRegisterName) {
        this.sRegisterName = sRegisterName;
    }

    public Integer getNoFlowTimer() {
        return noFlowTimer;
    }

    public void setNoFlowTimer(Integer noFlowTimer) {
        this.noFlowTimer = noFlowTimer;
    }

    public double getPumpRate() {
        return pumpRate;
    }

    public void setPumpRate(double pumpRate) {
        this.pumpRate = pumpRate;
    }

    public double getPreVolume() {
        return preVolume;
    }

    public void setPreVolume(double preVolume) {
        this.preVolume = preVolume;
    }

    /** Close reasons 22 and 23 (overheating) stop the device; no reconnect follows them. */
    public boolean noReconnectByCloseReason() {
        // The null check comes first because comparing a null Integer with an int unboxes it and
        // throws NullPointerException. Example: 22 or 23 gives true; 21 or null gives false.
        return closeReason != null && (closeReason == 22 || closeReason == 23);
    }

    /** The alert code a CB2 shows for a transaction closed by reason 22 or 23, else null. */
    @Nullable
    public Integer transactionShowAlert(boolean isCB2) {
        // Both conditions must hold. isCB2 false gives null even for reason 22; isCB2 true with
        // reason 23 returns 23; isCB2 true with reason 5 returns null. Both branches of the
        // ternary are references, so nothing is unboxed.
        return isCB2 && noReconnectByCloseReason() ? closeReason : null;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only id, volume, pumpStatus, closeReason, relayID, tankOffset, tranFinish and
        // sendToServer. All other fields are left out, and null boxed values print as null.
        return "TransactionEntity{id='" + id + "', volume=" + volume + ", pumpStatus=" + pumpStatus
                + ", closeReason=" + closeReason + ", relayID=" + relayID + ", tankOffset=" + tankOffset
                + ", tranFinish=" + tranFinish + ", sendToServer=" + sendToServer + "}";
    }
}
