package app.snmp;

import org.snmp4j.transport.k_2;
import org.snmp4j.v_2;

public interface SnmpSessionHandle<I> {
  public void addListener(k_2 listener);
  public void removeListener(k_2 listener);
  public I getHandle();
  public void setTarget(v_2 target);
  public v_2 getTarget();
  public Long getID();
}
