<!DOCTYPE HTML>
<html>
<head>
<meta charset="utf-8">
<meta name="viewport" content="width={{webViewWidth}}, initial-scale=1, user-scalable=no">
<style>
body { margin: 0; font-size: {{fontSize}}px; font-family: {{font}}; }
img { max-width: 100%; }
.folded #content { max-height: {{webViewHeight}}px; overflow: hidden; }
</style>
</head>
<body class="video {{cssClass}} {{scheme}}{{#ifFolded}} folded{{/ifFolded}}{{#isAnswer}} answer{{/isAnswer}}">
<div id="head">{{headContent}}</div>
<div id="content">{{templateContent}}</div>
{{#ifFolded}}<div id="read_more"></div>{{/ifFolded}}
<div id="tail">{{tail}}</div>
<div id="bottom">{{templateBottom}}</div>
</body>
</html>
