-- Calls every UDF of the string package on the small files beside this script.
-- Run from the project's root: mvn -B -q test-compile exec:exec
-- With the built jar instead of the class path, REGISTER it and its two libraries first:
--   REGISTER target/string-udfs-1.0-SNAPSHOT.jar;
--   REGISTER base64-2.3.9.jar;
--   REGISTER jericho-html-2.6.1.jar;

DEFINE NQ string.NORMALIZEQUERY('uppercase=yes', 'hack_simple_punctuation_to_whitespace=yes');
DEFINE RM string.RegexMatcher('([a-z]+)@([a-z.]+)');
DEFINE TS string.TokSplit('2', ' ');
DEFINE TK string.Tokenize('2', ' ');
DEFINE UN string.UnicodeNormalize('NFKD');
DEFINE VN string.ValueNormalization('example/dictionary.properties');

texts = LOAD 'example/texts.txt' AS (id:int, text:chararray, other:chararray, num:chararray, price:double, html:chararray, spare:chararray);

cleaned = FOREACH texts GENERATE id, string.TRIM(text), string.TOLOWERCASE(text), NQ(text),
    UN(text), VN(text), string.ENTITYDECODE(html);
DUMP cleaned;

words = FOREACH texts GENERATE id, string.LENGTH(text), string.Length(other), string.WORDCOUNT(text),
    string.WORDSINCOMMON(text, other), FLATTEN(TS(other)), TK(other),
    string.JOIN('-', id, TS(other), TK(other)), string.CONCATSEP('|', id, other, num),
    string.COALESCE(spare, other), string.SUBSTRING(other, 2, 5), string.REPLACEALL(other, '(\\w+)', '<$1>');
DUMP words;

numbers = FOREACH texts GENERATE id, string.PARSEINT(num), string.PARSELONG(num),
    string.FORMAT('%s costs %.2f', other, price), string.FORMATFLOATING('%08.3f', price),
    string.TYPES(id, num, price), string.MESSAGEDIGEST_BASE64(other);
DUMP numbers;

urls = LOAD 'example/urls.txt' AS (url:chararray, mail:chararray);
web = FILTER urls BY string.CONTAINS(url, '://');
parsed = FOREACH web GENERATE string.URLPARSE(url), string.URLENCODE(mail),
    string.URLDECODE(url), RM(mail);
DUMP parsed;

docs = LOAD 'example/docs.txt' AS (xml:chararray, tag:chararray, b64:chararray, page:chararray);
grabbed = FOREACH docs GENERATE string.XMLRecordGrabber(xml, tag), string.base64decode(b64),
    string.html2text(page);
DUMP grabbed;
