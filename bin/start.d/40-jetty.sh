# Sourced by bin/start (ROOT, RUN set): the web application in Jetty 9.4 (jetty-maven-plugin, jetty:run)
# on http://localhost:8080/J2EE_Beyond, with the JVM flags of run/jvm.flags. Log $RUN/jetty.log.
# The plugin and the stubs jar are fetched/installed first: with the flags the JVM resolves only the
# names of run/hosts, so the run itself is offline. By hand (restarts it): bash bin/start.d/40-jetty.sh
. "$(dirname "${BASH_SOURCE[0]}")/../lib.sh"
(cd "$ROOT" && mvn -B -q install -DskipTests -pl stubs -am && mvn -B -q -pl 002_examples jetty:help >/dev/null)
stop_pid jetty
rm -f "$RUN/jetty.log"
( cd "$ROOT" && MAVEN_OPTS="$(grep -v '^#' "$RUN/jvm.flags" | tr '\n' ' ')" \
    exec nohup mvn -B -o -pl 002_examples jetty:run >"$RUN/jetty.log" 2>&1 </dev/null ) &
echo $! >"$RUN/jetty.pid"
for _ in $(seq 1 180); do
  grep -q "Started ServerConnector" "$RUN/jetty.log" 2>/dev/null && break
  kill -0 "$(cat "$RUN/jetty.pid")" 2>/dev/null || { cat "$RUN/jetty.log" >&2; exit 1; }
  sleep 1
done
wait_port 8080 Jetty
