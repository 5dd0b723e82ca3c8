package app.snmp;

import org.snmp4j.transport.TransportListener;
import org.snmp4j.Target;

public interface SnmpSessionHandle<I> {
  public void addListener(TransportListener listener);
  public void removeListener(TransportListener listener);
  public I getHandle();
  public void setTarget(Target target);
  public Target getTarget();
  public Long getID();
}
