/*
 * Mutable record of one discovered service. Its identity fields are fixed at construction, while
 * records, attributes, host and ttl can be filled in as later lookups answer.
 */
package app.discovery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ServiceInfo {
  public final int flags;
  public final String serviceName;
  public final String regType;
  public final String domain;
  public final int interfaceIndex;
  public ArrayList records = new ArrayList<>();
  public Map<String, String> attributes = new HashMap<>();
  public String host;
  public int ttl;

  /**
   * Starts with empty records and attributes, a null host and ttl 0.
   */
  public ServiceInfo(int flags, int interfaceIndex, String serviceName, String regType, String domain) {

    this.flags = flags;
    this.serviceName = serviceName;
    this.regType = regType;
    this.domain = domain;
    this.interfaceIndex = interfaceIndex;
  }

  public ServiceInfo(AddressResult info) {
    this.flags = info.flags;
    this.serviceName = info.serviceName;
    this.regType = info.regType;
    this.domain = info.domain;
    this.interfaceIndex = info.interfaceIndex;
    // New HashMap and ArrayList copies: adding to or removing from them leaves the AddressResult's
    // collections untouched, though the elements themselves are shared.
    this.attributes = new HashMap<>(info.attributes);
    this.records = new ArrayList<>(info.records);
    this.host = info.host;
    this.ttl = info.ttl;
  }
}
