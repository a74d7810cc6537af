# Application server stand-in (stubs/ appserver.AppServer): jnp naming on 1099 (RMI 1098), ActiveMQ on
# 61616, the EJB homes, UsersMDB. Sourced by bin/start; by hand: bash bin/start.d/30-appserver.sh
# Also writes, in run/ (where the README runs the order programs), the TLS keystore/truststore of
# examples.jsse (J49) and the security.policy of the RMI order-status client (J50).
. "$(dirname "${BASH_SOURCE[0]}")/../lib.sh"
if [ ! -f "$RUN/keystore" ]; then
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -dname CN=localhost -validity 3650 \
    -keystore "$RUN/keystore" -storetype JKS -storepass password -keypass password 2>/dev/null
  keytool -exportcert -alias server -keystore "$RUN/keystore" -storepass password -file "$RUN/server.cer" 2>/dev/null
  rm -f "$RUN/truststore"
  keytool -importcert -noprompt -alias server -file "$RUN/server.cer" -keystore "$RUN/truststore" \
    -storetype JKS -storepass password 2>/dev/null
fi
cp "$ROOT/002_examples/src/main/rmi/security.policy" "$RUN/security.policy"
stop_pid appserver
(cd "$RUN" && exec nohup "$ROOT/bin/run" appserver.AppServer >"$RUN/appserver.log" 2>&1 </dev/null) &
echo $! >"$RUN/appserver.pid"
wait_port 1099 jnp
wait_port 61616 ActiveMQ
for _ in $(seq 1 60); do
  grep -q '^Application server ready' "$RUN/appserver.log" && break
  sleep 1
done
if grep -q '^Application server ready' "$RUN/appserver.log"; then
  echo "application server answers on ports 1099 and 61616"
else
  echo "application server did not start (see $RUN/appserver.log)" >&2
  exit 1
fi
