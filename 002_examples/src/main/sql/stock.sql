-- PostgreSQL database `stock` (directory name cn=stock-psql), loaded by bin/start as appuser.
-- order_number is text: movies.control.OrderProcessing binds it with setString.
-- ship_to_id and quantity exist in shipped but not in order_status: the status UNION names them unqualified.

DROP TABLE IF EXISTS orders, order_status, shipped;

CREATE TABLE orders (
  order_number VARCHAR(20) NOT NULL,
  ship_to_id   VARCHAR(20),
  bill_to_id   VARCHAR(20),
  upc          VARCHAR(20),
  quantity     INT
);

CREATE TABLE order_status (
  order_number VARCHAR(20) NOT NULL PRIMARY KEY,
  status_code  VARCHAR(20)
);

CREATE TABLE shipped (
  order_number VARCHAR(20) NOT NULL PRIMARY KEY,
  ship_to_id   VARCHAR(20),
  quantity     INT,
  ship_date    DATE
);

INSERT INTO orders VALUES
  ('112233', 'ST-1001', 'BT-1001', 'UPC-0001', 5),
  ('223344', 'ST-2002', 'BT-2002', 'UPC-0002', 3),
  ('445566', 'ST-3003', 'BT-3003', 'UPC-0003', 7);

INSERT INTO order_status VALUES
  ('112233', 'SHIPPED'),
  ('223344', 'SHIPPED'),
  ('445566', 'PENDING');

INSERT INTO shipped VALUES
  ('112233', 'ST-1001', 5, '2003-02-10'),
  ('223344', 'ST-2002', 3, '2003-02-12');
