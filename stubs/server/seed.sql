-- Seed data of the stand-in web service.

-- session
INSERT INTO SITE VALUES ('S0101', 'HGT'), ('S0102', 'WANI'), ('S0103', 'WANI II'), ('S0104', 'MUMBAI'),
    ('S0105', 'MUMBAI HO'), ('S0106', 'DHOLKA'), ('S0107', 'CSP');
INSERT INTO DEPARTMENT VALUES ('D01', 'INFORMATION TECHNOLOGY'), ('D02', 'HUMAN RESOURCES'),
    ('D03', 'PRODUCTION'), ('D04', 'ACCOUNTS');
INSERT INTO EMPLOYEE (EMP_CODE, REQUESTOR, ERP_LOGIN, ERP_PASSWORD, EMP_NAME, EMP_SITE, DEPT_CODE, DESIGNATION,
    EMAIL_ID_OFF, EMAIL_ID_PER, MOBILE_NO, INTERNAL_PHONE, AADHAR_NO, UAN_NO, HOD_CODE, IS_HR, BIRTH_DATE,
    MAC_ID, MAC_REQ) VALUES
    ('E1001', 'R1001', 'AMIT', 'amit@123', 'AMIT SHARMA', 'S0101', 'D01', 'ENGINEER',
     'amit.sharma@office.test', 'amit.s@home.test', '9810000001', '2101', '123456781001', '100200301001',
     'E1003', 'N', DATE '1990-04-12', '', 'N'),
    ('E1002', 'R1002', 'PRIYA', 'priya@123', 'PRIYA NAIR', 'S0102', 'D02', 'HR MANAGER',
     'priya.nair@office.test', 'priya.n@home.test', '9810000002', '2102', '123456781002', '100200301002',
     'E1003', 'Y', DATE '1988-09-30', '', 'N'),
    ('E1003', 'R1003', 'RAJESH', 'rajesh@123', 'RAJESH KUMAR', 'S0101', 'D01', 'HEAD OF DEPARTMENT',
     'rajesh.kumar@office.test', 'rajesh.k@home.test', '9810000003', '2103', '123456781003', '100200301003',
     '', 'N', DATE '1979-01-05', '', 'N'),
    ('E1004', 'R1004', 'SUNIL', 'sunil@123', 'SUNIL PATIL', 'S0104', 'D03', 'SUPERVISOR',
     'sunil.patil@office.test', 'sunil.p@home.test', '9810000004', '2104', '123456781004', '100200301004',
     'E1003', 'N', DATE '1985-07-21', '3C:5A:B4:12:34:56', 'Y'),
    ('E1005', 'R1005', 'MEERA', 'meera@123', 'MEERA JOSHI', 'S0106', 'D04', 'ACCOUNTANT',
     'meera.joshi@office.test', 'meera.j@home.test', '9810000005', '2105', '123456781005', '100200301005',
     'E1003', 'N', DATE '1992-11-02', '', 'N'),
    ('E1006', 'R1006', 'KIRAN', 'kiran@123', 'KIRAN DESAI', 'S0107', 'D03', 'OPERATOR',
     'kiran.desai@office.test', 'kiran.d@home.test', '9810000006', '2106', '123456781006', '100200301006',
     'E1003', 'N', DATE '1995-02-14', '', 'N');
INSERT INTO APP_VERSION VALUES (26, '1.1.25');
INSERT INTO NOTICE_RECIPIENTS VALUES
    ('CAR', 'transport@office.test', 'transport.desk@outside.test', '9820000001'),
    ('EVENT', 'club@office.test', 'club.desk@outside.test', '9820000002'),
    ('LEAVE', 'hr.leave@office.test', 'hr.desk@outside.test', '9820000003');

-- car requisition
INSERT INTO CAR_CITY VALUES ('NAGPUR'), ('WARDHA'), ('WANI'), ('YERLA'), ('AMRAVATI'), ('CHANDRAPUR'), ('BHANDARA'),
    ('MUMBAI'), ('PUNE');
-- dates follow today: the approver's list opens on today's date
INSERT INTO CAR_REQUEST (TRAN_ID, REQUESTOR, SITE_CODE, CONF, FLAG_APPR, REQ_DATE_FRM, REQ_DATE_TO, CITY, AT_TIME,
    RETURN_TIME, OFF_PER, NO_OF_PER, PER_NAME, WRK, WRK2, WRK3, CAR_NO, DRIVER_NAME, DRIVER_MOBILE, APPROVED_BY,
    CHG_USER, CHG_TERM) VALUES
    (1001, 'R1001', 'S0101', 'N', 'U', DATEADD('DAY', 3, CURRENT_DATE), DATEADD('DAY', 3, CURRENT_DATE), 'NAGPUR', '09:30', '18:00', 'O', '2',
     'AMIT SHARMA, RAVI', 'VENDOR AUDIT', '', '', '', '', '', '', 'AMIT', 'MOBILE'),
    (1002, 'R1001', 'S0101', 'Y', 'U', CURRENT_DATE, CURRENT_DATE, 'WARDHA', '10:00', '17:30', 'O', '1',
     'AMIT SHARMA', 'SITE VISIT', 'CABLE TRAY CHECK', '', 'MH31AB1234', 'RAMESH', '9830000001', '', 'AMIT', 'MOBILE'),
    (1003, 'R1001', 'S0101', 'X', 'U', DATEADD('DAY', -10, CURRENT_DATE), DATEADD('DAY', -10, CURRENT_DATE), 'WANI', '08:00', '20:00', 'P', '3',
     'AMIT SHARMA', 'FAMILY FUNCTION', '', '', '', '', '', '', 'AMIT', 'MOBILE'),
    (1004, 'R1005', 'S0106', 'Y', 'U', DATEADD('DAY', 3, CURRENT_DATE), DATEADD('DAY', 4, CURRENT_DATE), 'NAGPUR', '07:00', '19:00', 'O', '1',
     'MEERA JOSHI', 'BANK WORK', '', '', '', '', '', '', 'MEERA', 'MOBILE'),
    (1005, 'R1006', 'S0107', 'Y', 'A', CURRENT_DATE, CURRENT_DATE, 'AMRAVATI', '11:00', '16:00', 'O', '2',
     'KIRAN DESAI', 'SPARES PICKUP', '', '', 'MH31CD5678', 'SURESH', '9830000002', 'E1003', 'RAJESH', 'MOBILE'),
    (1006, 'R1002', 'S0102', 'Y', 'X', CURRENT_DATE, CURRENT_DATE, 'CHANDRAPUR', '09:00', '13:00', 'P', '1',
     'PRIYA NAIR', 'PERSONAL WORK', '', '', '', '', '', 'E1003', 'RAJESH', 'MOBILE'),
    (1007, 'R1005', 'S0106', 'N', 'U', CURRENT_DATE, CURRENT_DATE, 'BHANDARA', '12:00', '15:00', 'O', '1',
     'MEERA JOSHI', 'AUDIT', '', '', '', '', '', '', 'MEERA', 'MOBILE');

-- staff leaves

-- club events and bus schedules

-- dashboard reports, GPS links, notifications

-- your info
