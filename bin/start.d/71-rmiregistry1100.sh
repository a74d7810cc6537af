# The RMI registry on port 1100 (J76 RMIHello1/2, J78 DataSources), with the project's classes on
# its class path and module java.sql. By hand (a fresh, empty registry): bash bin/start.d/71-rmiregistry1100.sh
. "$(dirname "${BASH_SOURCE[0]}")/../lib.sh"
stop_pid rmiregistry1100
CLASSPATH="$ROOT/002_examples/target/classes:$(cat "$ROOT/002_examples/target/classpath.txt")" \
  nohup rmiregistry -J--add-modules=java.sql -J-Djava.rmi.server.hostname=localhost 1100 \
  >"$RUN/rmiregistry1100.log" 2>&1 </dev/null &
echo $! >"$RUN/rmiregistry1100.pid"
wait_port 1100 "RMI registry"
