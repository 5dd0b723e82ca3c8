package app.snmp;

import org.snmp4j.v_2;

/**
 * Creates session handles for a target and local port, either plain or pooled.
 */
public interface SnmpSessionFactory<I> {
  public SnmpSessionHandle<I> createSession(v_2 target, int local_port);
  public SnmpSessionHandle<I> createPooledSession(v_2 target, int local_port);
  public boolean isSessionOpen(Long id);
}
