# The RMI registry on port 1100 (J76 RMIHello1/2, J78 DataSources), with the project's classes on
# its class path and module java.sql. By hand (a fresh, empty registry): bash bin/start.d/71-rmiregistry1100.sh
ROOT=${ROOT:-$(cd "$(dirname "${BASH_SOURCE[0]}")/../.." && pwd)}
RUN=${RUN:-$ROOT/run}
if [ -f "$RUN/rmiregistry1100.pid" ] && kill -0 "$(cat "$RUN/rmiregistry1100.pid")" 2>/dev/null; then
  kill "$(cat "$RUN/rmiregistry1100.pid")"
  while kill -0 "$(cat "$RUN/rmiregistry1100.pid")" 2>/dev/null; do sleep 0.2; done
fi
CLASSPATH="$ROOT/002_examples/target/classes:$(cat "$ROOT/002_examples/target/classpath.txt")" \
  nohup rmiregistry -J--add-modules=java.sql -J-Djava.rmi.server.hostname=localhost 1100 \
  >"$RUN/rmiregistry1100.log" 2>&1 </dev/null &
echo $! >"$RUN/rmiregistry1100.pid"
for _ in $(seq 1 60); do (exec 3<>/dev/tcp/127.0.0.1/1100) 2>/dev/null && break; sleep 1; done
(exec 3<>/dev/tcp/127.0.0.1/1100) 2>/dev/null || { echo "RMI registry did not open port 1100" >&2; exit 1; }
echo "RMI registry answers on port 1100"
