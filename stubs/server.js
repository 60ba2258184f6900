// Stand-in for the member service that SignupActivity calls, which can't be had here.
// Start: node stubs/server.js [port] (8093 by default, the port of AppController's settings).
// Each POST carries the form field Request (JSON); the answer is a JSON array of one object.
// Members live in memory while it runs.
const http = require('http');
const querystring = require('querystring');

const port = Number(process.argv[2] || 8093);
const members = [];

const refuse = why => ({'Status': '1', 'Error Description': why});

const findMember = (userId, password) =>
    members.find(m => m.MemberMobile === userId && m.MemberPassword === password);

function register(r, sponsor) {
    if (members.some(m => m.MemberMobile === r.MemberMobile)) {
        return refuse('Mobile number ' + r.MemberMobile + ' is already registered');
    }
    const member = {
        MemberID: String(members.length + 1),
        FirstName: r.FirstName, LastName: r.LastName, MemberMobile: r.MemberMobile, MemberEmail: r.MemberEmail,
        MemberPassword: r.MemberPassword, MemberTransactionPassword: r.MemberTransactionPassword,
        MemberTypeID: r.MemberTypeID, MemberTypeName: r.MemberTypeName, ReferralID: r.ReferralID,
        PackageID: sponsor ? r.PackageID : '', SponsorID: sponsor ? sponsor.MemberID : ''
    };
    members.push(member);
    return {Status: '0', Description: 'Registered ' + member.FirstName + ' as member ' + member.MemberID};
}

const methods = {
    membersignup: r => register(r),
    Domemberregistration: r => {
        const sponsor = findMember(r.UserID, r.Password);
        return sponsor ? register(r, sponsor) : refuse('Invalid sponsor user id or password');
    },
    GetLoginDetails: r => {
        const m = findMember(r.UserID, r.Password);
        return m ? {
            Status: '0', FirstName: m.FirstName, Mobile: m.MemberMobile, PackageID: m.PackageID, MemberID: m.MemberID,
            Email: m.MemberEmail, LastName: m.LastName, Address: '', DateOfBirth: ''
        } : refuse('Invalid user id or password');
    }
};

http.createServer((req, res) => {
    let body = '';
    req.on('data', chunk => body += chunk);
    req.on('end', () => {
        let answer;
        try {
            const r = JSON.parse(querystring.parse(body).Request);
            answer = Object.hasOwn(methods, r.MethodName) ? methods[r.MethodName](r) : refuse('Unknown MethodName ' + r.MethodName);
        } catch (e) {
            answer = refuse('Request is not JSON');
        }
        res.writeHead(200, {'Content-Type': 'application/json; charset=utf-8'});
        res.end(JSON.stringify([answer]));
    });
}).listen(port, '127.0.0.1', () => console.log('member service on port ' + port));
