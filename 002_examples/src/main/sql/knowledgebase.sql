-- MariaDB database `knowledgebase`: help-desk status (lib.db.StatusDAO: select * from status).

DROP TABLE IF EXISTS status;

CREATE TABLE status (
  status_id   INT NOT NULL PRIMARY KEY,
  subject     VARCHAR(100),
  status      VARCHAR(20),
  update_date DATE
);

INSERT INTO status VALUES
  (1, 'Order site slow at checkout',  'open',    '2003-02-01'),
  (2, 'Password reset for jdoe',      'closed',  '2003-02-03'),
  (3, 'Movie image missing for 903',  'pending', '2003-02-05');
