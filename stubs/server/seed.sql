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
INSERT INTO LEAVE_BALANCE VALUES
    ('E1001', 'CL', DATE '2026-01-01', 8), ('E1001', 'PL', DATE '2026-01-01', 15), ('E1001', 'CO', DATE '2026-01-01', 2),
    ('E1002', 'CL', DATE '2026-01-01', 8), ('E1002', 'PL', DATE '2026-01-01', 15),
    ('E1003', 'CL', DATE '2026-01-01', 8), ('E1003', 'PL', DATE '2026-01-01', 20),
    ('E1004', 'CL', DATE '2026-01-01', 8), ('E1004', 'PL', DATE '2026-01-01', 15),
    ('E1005', 'CL', DATE '2026-01-01', 8), ('E1005', 'PL', DATE '2026-01-01', 15),
    ('E1006', 'CL', DATE '2026-01-01', 8), ('E1006', 'PL', DATE '2026-01-01', 15);
-- 1 approved by HOD and HR, 2 waits for HR, 3 waits for the HOD, 4 saved only, 5 and 6 other staff's
INSERT INTO LEAVE_REQUEST (REQUESTOR, SITE_CODE, APPL_DATE, REQ_DATE_FRM, REQ_DATE_TO, DAYS, DAYS_TYPE, LVE_CODE,
    REMARKS, CONF, HOD, HOD_FLAG, HR_FLAG, CHG_USER) VALUES
    ('R1001', 'S0101', DATE '2026-03-02', DATE '2026-03-09', DATE '2026-03-10', 2, 'FULL DAY', 'CL',
     'FAMILY FUNCTION', 'Y', 'E1003', 'Y', 'Y', 'PRIYA'),
    ('R1001', 'S0101', DATE '2026-04-20', DATE '2026-05-04', DATE '2026-05-06', 3, 'FULL DAY', 'PL',
     'VISIT TO NATIVE PLACE FOR THE ANNUAL FAMILY GATHERING AND TEMPLE FESTIVAL', 'Y', 'E1003', 'Y', 'N', 'RAJESH'),
    ('R1001', 'S0101', DATE '2026-06-10', DATE '2026-06-15', DATE '2026-06-15', 1, 'FULL DAY', 'ESIC',
     'TREATMENT AT THE ESIC HOSPITAL AS ADVISED BY THE DOCTOR ON THE LAST VISIT', 'Y', 'E1003', 'N', 'N', 'AMIT'),
    ('R1001', 'S0101', DATE '2026-08-01', DATE '2026-08-10', DATE '2026-08-11', 1.5, '2ND HALF', 'CL',
     'PERSONAL WORK', 'N', 'E1003', 'N', 'N', 'AMIT'),
    ('R1005', 'S0106', DATE '2026-09-01', DATE '2026-09-14', DATE '2026-09-14', 1, 'FULL DAY', 'CL',
     'BANK WORK', 'Y', 'E1003', 'N', 'N', 'MEERA'),
    ('R1006', 'S0107', DATE '2026-06-25', DATE '2026-07-01', DATE '2026-07-02', 2, 'FULL DAY', 'ESIC',
     'VENDOR VISIT', 'Y', 'E1003', 'Y', 'N', 'RAJESH');

-- club events and bus schedules
INSERT INTO CLUB_EVENT VALUES
    (1, 'ANNUAL SPORTS DAY', DATEADD('DAY', 20, CURRENT_DATE), DATEADD('DAY', -10, CURRENT_DATE),
     DATEADD('DAY', 15, CURRENT_DATE), 250),
    (2, 'FAMILY PICNIC', DATEADD('DAY', 40, CURRENT_DATE), CURRENT_DATE, DATEADD('DAY', 35, CURRENT_DATE), 400),
    (3, 'DIWALI NIGHT', DATEADD('DAY', -5, CURRENT_DATE), DATEADD('DAY', -40, CURRENT_DATE),
     DATEADD('DAY', -10, CURRENT_DATE), 300);
INSERT INTO EVENT_REGISTRATION (REQUESTOR, EVENT_ID, EVENT_FEES, SITE_CODE, REG_FLAG, NO_OF_PERS) VALUES
    ('R1003', 1, 500, 'S0101', 'R', 2);
INSERT INTO BUS_STATION VALUES ('HINGANGHAT'), ('WANI'), ('WARDHA'), ('NAGPUR');
INSERT INTO BUS_TRIP VALUES
    ('MH32-B-1101', 1, 'WARDHA', '06:30', 'HINGANGHAT', '07:30'),
    ('MH32-B-1101', 2, 'HINGANGHAT', '18:15', 'WARDHA', '19:15'),
    ('MH29-C-2202', 1, 'WANI', '07:00', 'HINGANGHAT', '08:20'),
    ('MH31-D-3303', 1, 'NAGPUR', '05:45', 'WARDHA', '07:00');

-- dashboard reports, GPS links, notifications
INSERT INTO REPORT_FILE VALUES
    ('RF.pdf', '%PDF-1.4 RF production report'),
    ('TFO.pdf', '%PDF-1.4 TFO production report'),
    ('PROD_SUMMARY.pdf', '%PDF-1.4 Monthly production summary'),
    ('DISPATCH.pdf', '%PDF-1.4 Daily dispatch register'),
    ('STOCK.pdf', '%PDF-1.4 Bale stock statement');
INSERT INTO PROD_REPORT (ERP_LOGIN, REPORT_GROUP, REPORT_NAME, FILE_NAME) VALUES
    ('AMIT', 'PRODUCTION', 'tfo production', 'TFO.pdf'),
    ('AMIT', 'PRODUCTION', 'RF Production', 'RF.pdf'),
    ('AMIT', 'DISPATCH', 'Daily Dispatch', 'DISPATCH.pdf'),
    ('AMIT', 'PRODUCTION', 'Monthly Summary', 'PROD_SUMMARY.pdf'),
    ('AMIT', 'PRODUCTION', 'bale stock', 'STOCK.pdf'),
    ('RAJESH', 'PRODUCTION', 'Monthly Summary', 'PROD_SUMMARY.pdf');
INSERT INTO GPS_URL (ERP_LOGIN, URL_GROUP, URL_NAME, URL_PATH) VALUES
    ('AMIT', 'BUS', 'Staff Bus HGT', 'https://gps.valnerix.test/track?vehicle=MH40BG1101'),
    ('AMIT', 'CAR', 'Car MH40AR2202', 'https://gps.valnerix.test/track?vehicle=MH40AR2202'),
    ('AMIT', 'ALL', 'All Vehicles', 'https://gps.valnerix.test/map'),
    ('RAJESH', 'ALL', 'All Vehicles', 'https://gps.valnerix.test/map');
-- this month, the two before and one older month that the screen does not show
INSERT INTO DEDUCTION VALUES
    ('R1001', CURRENT_DATE, 150, 200),
    ('R1001', DATEADD('MONTH', -2, CURRENT_DATE), 0, 500),
    ('R1001', DATEADD('MONTH', -3, CURRENT_DATE), 999, 999),
    ('R1002', CURRENT_DATE, 300, 0);

-- your info
-- payslips of the last two months, so that the app's first page (the previous month) has one
INSERT INTO PAYROLL SELECT 'E1001', FORMATDATETIME(DATEADD(MONTH, -1, CURRENT_DATE), 'yyyyMM'), 'S0101', H.*
    FROM (VALUES (1, 'BASIC', 'E', 30000.00), (2, 'HRA', 'E', 12000.00), (3, 'CONVEYANCE', 'E', 1600.00),
    (4, 'PROVIDENT FUND', 'D', 3600.00), (5, 'PROFESSION TAX', 'D', 200.00)) AS H;
INSERT INTO PAYROLL SELECT 'E1001', FORMATDATETIME(DATEADD(MONTH, -2, CURRENT_DATE), 'yyyyMM'), 'S0101', H.*
    FROM (VALUES (1, 'BASIC', 'E', 30000.00), (2, 'HRA', 'E', 12000.00), (3, 'CONVEYANCE', 'E', 1600.00),
    (4, 'OVERTIME', 'E', 2500.00), (5, 'PROVIDENT FUND', 'D', 3600.00), (6, 'PROFESSION TAX', 'D', 200.00)) AS H;
INSERT INTO PAYROLL SELECT 'E1002', FORMATDATETIME(DATEADD(MONTH, -1, CURRENT_DATE), 'yyyyMM'), 'S0102', H.*
    FROM (VALUES (1, 'BASIC', 'E', 45000.00), (2, 'HRA', 'E', 18000.00), (3, 'PROVIDENT FUND', 'D', 5400.00),
    (4, 'PROFESSION TAX', 'D', 200.00)) AS H;
